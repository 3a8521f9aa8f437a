/*
 * Sets up the app's shared services in syncSetup: the LaDB instance, a greenDAO session over
 * pendo.db opened through DevOpenHelper, the ActivityManager, and Glide as the loader for
 * GlideLoader and the image picker. Other code reaches these through getInstance and the getters.
 * The close methods release them, and closeDaoSession and closeHelper null their field, so a
 * second call does nothing.
 */
package acs.zghl.com.pendo_project;

import acs.zghl.com.pendo_project.base.ApplicationBase;
import acs.zghl.com.pendo_project.db.DevOpenHelper;
import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.manager.ActivityManager;
import acs.zghl.com.pendo_project.manager.GlideImageLoader;

import com.brinoria.xrichtext.GlideLoader;
import com.galnolio.greendao.gen.DaoMaster;
import com.galnolio.greendao.gen.DaoSession;
import com.lzy.imagepicker.ImagePicker;

/**
 * 应用程序入口：两个数据库（LaDB 与 greenDAO）、Glide 及图片选择器的加载器
 */
public class LocalApplication extends ApplicationBase {

    /**
     * 数据库文件名，与 LaDB 的 Items.db 分开
     */
    private static final String DB_NAME = "pendo.db";

    /**
     * Static, so it can be read without the instance; it is set in syncSetup and closed by
     * closeConnection.
     */
    public static LaDB laDB;

    private DevOpenHelper helper;

    private DaoSession daoSession;

    private ActivityManager activityManager;

    public static LocalApplication getInstance() {
        return (LocalApplication) ApplicationBase.getInstance();
    }

    @Override
    protected void syncSetup() {
        activityManager = new ActivityManager();

        laDB = new LaDB(this);

        // 升级时由 DevOpenHelper 迁移数据
        helper = new DevOpenHelper(this, DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();

        GlideLoader.init(this);
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * 关闭 LaDB 连接
     */
    public void closeConnection() {
        laDB.close();
    }

    /**
     * Clears the session's cached entities; getDaoSession returns null afterwards.
     */
    public void closeDaoSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
