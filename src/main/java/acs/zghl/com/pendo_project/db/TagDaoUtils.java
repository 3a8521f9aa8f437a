/*
 * Wraps the greenDAO NoteTagDao and DaoSession in one shared object for saving, removing and
 * loading note tags. The DAO and session are taken from the application's DaoSession when the
 * instance is first built. Single-row writes turn exceptions into a false result. A list insert
 * runs all its writes in one transaction.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.NoteTag;

import com.galnolio.greendao.gen.DaoSession;
import com.galnolio.greendao.gen.NoteTagDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TagDaoUtils {
    /**
     * Built once on first use and shared by all callers.
     */
    private static TagDaoUtils instance;
    private NoteTagDao noteTagDao;
    private DaoSession daoSession;

    private TagDaoUtils(){
        noteTagDao= LocalApplication.getInstance().getDaoSession().getNoteTagDao();
        daoSession=LocalApplication.getInstance().getDaoSession();
    }
    public static TagDaoUtils getInstance(){
        // Rechecked under the class lock so that concurrent first calls create only one instance.
        if(instance==null){
            synchronized (TagDaoUtils.class){
                if(instance==null){
                    instance=new TagDaoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 插入单条记录
     * @param noteTag
     * @return
     */
    public boolean insertNoteTag(NoteTag noteTag){
        boolean flag=false;
        long insert=noteTagDao.insert(noteTag);
        // The DAO's insert returns the new row id; only -1 counts as failure.
        flag= insert!=-1;
        return flag;
    }

    /**
     * 插入集合
     * @param noteTags
     * @return
     */
    public  boolean insertNoteTagList(final List<NoteTag> noteTags){
        boolean flag=false;
        try {
            // Wrapping the loop in runInTx makes the batch all-or-nothing. If any insert throws,
            // the transaction is rolled back and false is returned. An empty list commits nothing
            // and still returns true.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for(NoteTag tag : noteTags){
                        // insertOrReplace overwrites a row whose key already exists instead of
                        // failing, so a list may contain tags that are already stored.
                        daoSession.insertOrReplace(tag);
                    }
                }
            });
            flag=true;
        } catch (Exception e) {
            e.printStackTrace();
            flag=false;
        }
        return  flag;
    }

    /**
     * 删除单条记录
     * @param noteTag
     * @return
     */
    public boolean deleteNoteTag(NoteTag noteTag){
        boolean flag=false;
        try {
            noteTagDao.delete(noteTag);
            flag=true;

        } catch (Exception e) {
            e.printStackTrace();
            flag=false;
        }
        return  flag;
    }

    /**
     * 修改单条数据
     * @param noteTag
     * @return
     */
    public boolean updateNoteTag(NoteTag noteTag){
        boolean flag=false;
        try {
            noteTagDao.update(noteTag);
            flag=true;
        } catch (Exception e) {
            e.printStackTrace();
            flag=false;
        }
        return  flag;
    }

    /**
     * 查询所有记录
     * @return
     */
    public List<NoteTag> queryNoteTagList(){
        return daoSession.loadAll(NoteTag.class);
    }

    /**
     * 根据主键ID查询
     * @param id
     * @return
     */
    public NoteTag queryTagById(long id){
        // load returns null when no row has this primary key.
        return daoSession.load(NoteTag.class,id);
    }

    /**
     * 使用native sql进行查询操作
     * @return
     */
    public List<NoteTag> queryTagByNativeSql(String sql, String[] conditions){
        // The conditions fill the ? placeholders in sql in order.
        return daoSession.queryRaw(NoteTag.class,sql,conditions);
    }

    /**
     * 使用queryBuilder进行查询
     * @param id
     * @return
     */
    public List<NoteTag> queryTagByQueryBuilder(long id){
        QueryBuilder<NoteTag> queryBuilder=daoSession.queryBuilder(NoteTag.class);
        // Returns a list rather than one object; it is empty when no row matches the id.
        return queryBuilder.where(NoteTagDao.Properties.Id.eq(id)).list();
    }

}
