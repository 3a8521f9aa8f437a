package acs.zghl.com.pendo_project;

import android.os.Looper;

import host.calendar.CalendarProvider;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of every test: the app runs as the manifest declares it (LocalApplication), with the
 * phone's calendar (a stand-in from stubs/) registered, as on a phone. After each test the
 * databases are closed and what the process would keep between tests (EventBus, the DAO
 * singletons holding the closed session) is dropped, since each test has a new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void registerPhoneCalendar() {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    @After
    public void closeDatabases() throws Exception {
        LocalApplication app = LocalApplication.getInstance();
        app.closeConnection();
        app.closeDaoSession();
        app.closeHelper();
        clearStatic(EventBus.class, "defaultInstance");
        for (String dao : new String[]{"NoteDaoUtils", "TagDaoUtils", "MediaDaoUtils", "AddDaoUtils"}) {
            clearStatic(Class.forName("acs.zghl.com.pendo_project.db." + dao), "instance");
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what the main looper has queued (clicks re-arm, posts, callbacks). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
