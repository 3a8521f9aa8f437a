/*
 * Builds one session over a database. For each of the five entity DAOs it clones the shared config
 * and gives the clone its own identity scope of the requested type. It then creates the DAO bound
 * to that clone and this session, and registers it under its entity class so the base session's
 * generic entity methods can find it. clear() empties those five scopes, and the getters hand out
 * the DAOs made once in the constructor.
 */
package com.galnolio.greendao.gen;

import acs.zghl.com.pendo_project.bean.AddBean;
import acs.zghl.com.pendo_project.bean.AddCenterBean;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addBeanDaoConfig;
    private final DaoConfig addCenterBeanDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig noteTagDaoConfig;

    private final AddBeanDao addBeanDao;
    private final AddCenterBeanDao addCenterBeanDao;
    private final MediaDao mediaDao;
    private final NoteDao noteDao;
    private final NoteTagDao noteTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache; without it, sessions built from the
        // same map would share one scope. If the map has no entry for a DAO class, get returns
        // null and the clone call throws a NullPointerException.
        addBeanDaoConfig = daoConfigMap.get(AddBeanDao.class).clone();
        // The scope must exist before the DAO below is constructed from this config.
        addBeanDaoConfig.initIdentityScope(type);

        addCenterBeanDaoConfig = daoConfigMap.get(AddCenterBeanDao.class).clone();
        addCenterBeanDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        noteTagDaoConfig = daoConfigMap.get(NoteTagDao.class).clone();
        noteTagDaoConfig.initIdentityScope(type);

        addBeanDao = new AddBeanDao(addBeanDaoConfig, this);
        addCenterBeanDao = new AddCenterBeanDao(addCenterBeanDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        noteTagDao = new NoteTagDao(noteTagDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how the base session finds the
        // right DAO for an entity passed to its generic methods.
        registerDao(AddBean.class, addBeanDao);
        registerDao(AddCenterBean.class, addCenterBeanDao);
        registerDao(Media.class, mediaDao);
        registerDao(Note.class, noteDao);
        registerDao(NoteTag.class, noteTagDao);
    }
    
    /**
     * Drops cached entity instances from all five identity scopes; the database rows are
     * untouched, so later loads build new objects from the stored data.
     */
    public void clear() {
        addBeanDaoConfig.clearIdentityScope();
        addCenterBeanDaoConfig.clearIdentityScope();
        mediaDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        noteTagDaoConfig.clearIdentityScope();
    }

    public AddBeanDao getAddBeanDao() {
        return addBeanDao;
    }

    public AddCenterBeanDao getAddCenterBeanDao() {
        return addCenterBeanDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteTagDao getNoteTagDao() {
        return noteTagDao;
    }

}
