/*
 * Application base that stores itself in a static field during onCreate, so getInstance returns it
 * from then on, and then calls syncSetup, an empty hook that subclasses override for synchronous
 * start-up work.
 */
package acs.zghl.com.pendo_project.base;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 应用程序入口父类
 *
 */
@SuppressWarnings("unused")
public class ApplicationBase extends Application implements Thread.UncaughtExceptionHandler {
    @SuppressLint("StaticFieldLeak")
    private static ApplicationBase instance;

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        syncSetup();
    }

    /**
     * 在onCreate中进行同步的初始化工作，由子类重写
     */
    protected void syncSetup() {
    }

    private void initOkGo() {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
    }
}
