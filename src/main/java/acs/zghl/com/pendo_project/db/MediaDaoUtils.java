/*
 * Wraps greenDAO access to the Media table behind one shared instance that takes its DaoSession
 * and MediaDao from the application object. Single inserts, lookups and deletes go through the
 * MediaDao, while list inserts and list updates each run in one session transaction and report
 * failure as false.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.Media;

import com.galnolio.greendao.gen.DaoSession;
import com.galnolio.greendao.gen.MediaDao;

import java.util.List;

public class MediaDaoUtils {
    private static MediaDaoUtils instance;

    private DaoSession daoSession;

    private MediaDao mediaDao;

    private MediaDaoUtils() {

        // Both come from the same application-wide session, so the application must have set that
        // session up before the first getInstance call.
        mediaDao = LocalApplication.getInstance().getDaoSession().getMediaDao();
        daoSession = LocalApplication.getInstance().getDaoSession();
    }

    /**
     * 获取单例
     */
    public static MediaDaoUtils getInstance() {
        // Double-checked locking builds the instance on the first call only; later calls return
        // the same object.
        if (instance == null) {
            synchronized (MediaDaoUtils.class) {
                if (instance == null) {
                    instance = new MediaDaoUtils();
                }
            }
        }
        return instance;
    }
    /**
     * 插入Media表
     */
    public boolean insertMedia(Media media){
        long insert = mediaDao.insert(media);
        // greenDAO returns the new row id; -1 is reported as false.
        return insert ==-1 ?false:true;
    }

    /**
     * 批量插入Media
     */
    public boolean insertMediaList(final List<Media> mediaList){
        boolean flag =false;
        try{
            // runInTx commits only when run finishes; an exception rolls the whole batch back and
            // is caught below, giving false.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for(Media media:mediaList){
                        // A media already stored under the same id is skipped, not overwritten; a
                        // second entry with the same id in the list is skipped too, since the
                        // first was inserted in this transaction.
                        Media stored = queryMediaById(media.id);
                        if(stored==null){
                            daoSession.insertOrReplace(media);
                        }
                    }
                }
            });
            flag  = true;
        }catch (Exception e){
            e.printStackTrace();
            flag  = false;
        }
        return flag;
    }
    /**
     * 修改所有数据
     */
    public boolean updateMediaList(final List<Media> mediaList){
        boolean flag  =true;
        try {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for(Media media:mediaList){
                        daoSession.update(media);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询media表
     */
    public Media queryMediaById(String id){
        // unique() gives null when nothing matches and throws when more than one row does.
        return mediaDao.queryBuilder().where(MediaDao.Properties.Id.eq(id)).unique();
    }

    /**
     * 查询media表
     */
    public Media queryMediaPath(String path){
        // Paths are not a key, so two rows sharing a path make unique() throw.
        return mediaDao.queryBuilder().where(MediaDao.Properties.DataFilePath.eq(path)).unique();
    }

    /**
     * 根据路径删除media表数据
     */
    public void deletePath(String path){
        // Deletes every row with this path; loaded entities stay in the session cache, so objects
        // read earlier may still be handed out.
        mediaDao.queryBuilder().where(MediaDao.Properties.DataFilePath.eq(path))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    /**
     * 根据id删除media表数据
     */
    public void deleteMediaId(String id){
        mediaDao.queryBuilder().where(MediaDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
