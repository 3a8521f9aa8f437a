package acs.zghl.com.pendo_project;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import host.calendar.CalendarProvider;

import java.lang.reflect.Field;
import java.util.Map;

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
 * singletons holding the closed session, FileProvider's roots) is dropped, since each test has a new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private CalendarProvider calendar;

    @Before
    public void registerPhoneCalendar() {
        calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
    }

    @After
    public void closeDatabases() throws Exception {
        LocalApplication app = LocalApplication.getInstance();
        app.closeConnection();
        app.closeDaoSession();
        app.closeHelper();
        calendar.shutdown();
        clearStatic(EventBus.class, "defaultInstance");
        // FileProvider keeps the roots of the first test's app directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
