/*
 * Wraps the greenDAO NoteDao and DaoSession in one shared object so screens can insert, update,
 * delete and search notes without touching the generated DAO. The DAO and session are fetched
 * once, when the instance is first created, so the application's DaoSession must exist before the
 * first getInstance call. Every paged search sorts newest first by Date, then applies offset and
 * limit. The keyword and tag searches match substrings with LIKE against several text columns.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.Note;

import com.galnolio.greendao.gen.DaoSession;
import com.galnolio.greendao.gen.NoteDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NoteDaoUtils {

    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    private static NoteDaoUtils instance;
    private NoteDao noteDao;
    private DaoSession daoSession;

    private NoteDaoUtils() {
        // Both fields come from the same application-wide session, so writes through noteDao and
        // daoSession are seen by each other's queries.
        noteDao = LocalApplication.getInstance().getDaoSession().getNoteDao();
        daoSession = LocalApplication.getInstance().getDaoSession();
    }

    public static NoteDaoUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (NoteDaoUtils.class) {
                if (instance == null) {
                    instance = new NoteDaoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 插入单条记录
     *
     * @param note
     * @return
     */
    public boolean insertNote(final Note note) {
        boolean flag = false;
        // The DAO's insert returns the new row id; only -1 is mapped to false.
        flag = noteDao.insert(note) == -1 ? false : true;
        return flag;
    }

    /**
     * 修改一条数据
     *
     * @param note
     * @return
     */
    public boolean updateNote(Note note) {
        boolean flag = false;
        try {
            // Any exception is caught and turned into false, so callers see failure only through
            // the return value.
            daoSession.update(note);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除单条记录
     *
     * @param note
     * @return
     */
    public boolean deleteNote(Note note) {
        boolean flag = false;
        try {
            //按照id删除
            noteDao.delete(note);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询所有记录
     *
     * @return
     */
    public List<Note> queryNoteList() {
        return daoSession.loadAll(Note.class);
    }

    /**
     * 模糊查询为有关键字的数据
     * 根据时间先后降序排序
     * @return
     */
    public List<Note> queryLikeNoteList(String key,int offset,int limit) {
        // The three LIKE terms are ORed, so the key "work" matches a note with "work" anywhere in
        // its text, its tags or its title.
        WhereCondition keyCondition = noteDao.queryBuilder().or(NoteDao.Properties.Text.like("%" + key + "%"),
                NoteDao.Properties.Tags.like("%" + key + "%"),
                NoteDao.Properties.Title.like("%" + key + "%"));

        // With offset 20 and limit 10 this returns the 21st to 30th newest matching notes.
        return noteDao.queryBuilder().where(keyCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();

    }

        /*
    按照tag、关键字、类型查询
     */
        public List<Note> queryTagAndTypeList(String tag, String key,String type,int offset,int limit ) {
            WhereCondition tagCondition = noteDao.queryBuilder().or(NoteDao.Properties.Tags.like("%" + tag + "%"), NoteDao.Properties.Tags.like("%" + tag + "%"));
            WhereCondition keyCondition = noteDao.queryBuilder().or(NoteDao.Properties.Text.like("%" + key + "%"),
                    NoteDao.Properties.Tags.like("%" + key + "%"),
                    NoteDao.Properties.Title.like("%" + key + "%"));
            // tag and key must be non-null, because isEmpty is called on them. When both are
            // empty, no query runs and a new empty list is returned.
            if (!tag.isEmpty() && !key.isEmpty()) {
                if (type.isEmpty()) { //所有笔记
                    // Conditions passed together to where are ANDed, so a note must match the tag
                    // and also contain the key in its text, tags or title.
                    return noteDao.queryBuilder().where(tagCondition, keyCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                } else { //所有笔记 type
                    // A non-empty type adds an exact match on the Type column to the other
                    // conditions.
                    return noteDao.queryBuilder().where( NoteDao.Properties.Type.eq(type),tagCondition, keyCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                }
            } else if (!tag.isEmpty()) {
                if (type.isEmpty()) {
                    return noteDao.queryBuilder().where(tagCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                } else {
                    return noteDao.queryBuilder().where( NoteDao.Properties.Type.eq(type),tagCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                }

            } else if (!key.isEmpty()) {
                if (type.isEmpty()) {
                    return noteDao.queryBuilder().where( keyCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                } else {
                    return noteDao.queryBuilder().where( NoteDao.Properties.Type.eq(type),keyCondition).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
                }
            }else {
                return new ArrayList<>();
            }
        }

    /**
     * 根据类型查询笔记
     * @param type
     * @return
     */
    public List<Note> queryNoteListByType(String type,int offset,int limit) {
        // Type is matched exactly, unlike the LIKE searches above.
        return noteDao.queryBuilder().where(NoteDao.Properties.Type.eq(type)).orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
    }

    /**
     * 使用native sql进行查询操作
     *
     * @return
     */
    public List<Note> queryWhereList(String sql, String[] args) {
        // The args fill the ? placeholders in sql in order.
        return daoSession.queryRaw(Note.class, sql, args);
    }

    /**
     * 根据时间先后降序排序
     *
     * @return
     */
    public List<Note> queryTimeOrderList() {
        // Returns every note, newest first, with no paging.
        return daoSession.queryBuilder(Note.class).orderDesc(NoteDao.Properties.Date).build().list();
    }

    /**
     * 使用内置的查询语句
     *
     * @return
     */
    public List<Note> queryNoteList(int offset, int limit) {
        return noteDao.queryBuilder().orderDesc(NoteDao.Properties.Date).offset(offset).limit(limit).build().list();
    }

    public Note queryNoteIdAndType(String noteId,String type){
        // unique returns null when no note has this id and type.
        return noteDao.queryBuilder().where(NoteDao.Properties.Id.eq(noteId),NoteDao.Properties.Type.eq(type)).unique();
    }
}
