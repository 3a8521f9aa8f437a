/*
 * Opens the greenDAO database by name and, on a version rise, passes the NoteTag, Note and Media
 * tables to MigrationHelper instead of using the inherited upgrade.
 */
package acs.zghl.com.pendo_project.db;

import android.content.Context;

import com.galnolio.greendao.gen.DaoMaster;
import com.galnolio.greendao.gen.MediaDao;
import com.galnolio.greendao.gen.NoteDao;
import com.galnolio.greendao.gen.NoteTagDao;

import org.greenrobot.greendao.database.Database;

public class DevOpenHelper extends DaoMaster.DevOpenHelper {

    public DevOpenHelper(Context context, String name){
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only a higher new version migrates data; any other case does nothing here.
        if(oldVersion<newVersion){
            // 升级时迁移以下数据表的数据
            MigrationHelper.migrate(db, NoteTagDao.class,NoteDao.class,MediaDao.class);
        }
    }
}
