/*
 * Starts the app through the launcher intent that the manifest declares, then checks the main
 * screen and how the app exits. The first test seeds two notes through NoteDaoUtils. It checks
 * that the launched screen is ActMenu, with its header views visible and its timeline listing the
 * newest note first. It then prints every visible text and writes a PNG of the window. The second
 * test checks that the first back press only shows a toast, while the second finishes the activity
 * and closes both databases before System.exit. A SecurityManager turns that exit call into an
 * exception.
 */
package acs.zghl.com.pendo_project;

import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.main.ActMenu;
import acs.zghl.com.pendo_project.manager.GlideImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Start and exit. The start test is also the README's start command: it
 * starts the launcher the manifest declares, prints what the main screen shows and saves a
 * picture of it to target/screenshots/main.png.
 */
public class StartTest extends AppTest {

    /**
     * NATIVE graphics makes root.draw below paint real pixels into the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startOpensAllNotesTimelineNewestFirst() throws Exception {
        // laDB and the image loader are already set before any activity starts, so the
        // application's own startup must create them.
        assertNotNull(LocalApplication.laDB);
        assertTrue(ImagePicker.getInstance().getImageLoader() instanceof GlideImageLoader);
        long now = System.currentTimeMillis();
        NoteDaoUtils.getInstance().insertNote(note("1", "An older note", now - 3600000L));
        NoteDaoUtils.getInstance().insertNote(note("2", "The newest note", now));

        Activity screen = launch();
        // Runs the main looper's queued work so the timeline has loaded both notes before they are
        // counted.
        idle();
        assertTrue(screen instanceof ActMenu);
        for (int id : new int[]{R.id.tv_main_time, R.id.tv_main_diary, R.id.tv_main_notes, R.id.tv_main_upcoming,
                R.id.tv_main_schedule, R.id.btMenu, R.id.btSearch, R.id.btTag, R.id.btAdd}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        RecyclerView timeline = screen.findViewById(R.id.recyclerView);
        assertEquals(2, timeline.getAdapter().getItemCount());
        // Child 0 is the topmost row on screen; finding the later note there proves the timeline
        // sorts newest first.
        TextView first = timeline.getChildAt(0).findViewById(R.id.timeline_item_context);
        assertEquals("The newest note", first.getText().toString());

        StringBuilder shown = new StringBuilder();
        describe(screen.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows:" + shown);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup().
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screenshots/main.png");
        // mkdirs creates target/screenshots on the first run; the path is relative to the test's
        // working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved to " + file.getAbsolutePath());
    }

    @Test
    public void secondBackWithinThreeSecondsClosesDatabases() {
        Activity screen = launch();
        // Both database handles are taken before any back press so that isOpen can still be
        // checked after the app has shut down.
        SQLiteDatabase items = LocalApplication.laDB.getWritableDatabase();
        SQLiteDatabase notes = (SQLiteDatabase) LocalApplication.getInstance().getDaoSession().getDatabase().getRawDatabase();
        // The first back press must only warn with the exit toast; the activity stays and both
        // databases stay open.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.exit_pendo), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing() && items.isOpen() && notes.isOpen());

        // The previous manager is restored in finally; otherwise later tests would run with
        // System.exit blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing turns System.exit into an exception the test can catch, so the test JVM
                // keeps running; the exit status is carried in the message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.onBackPressed();
            // Only reached if the second back press returns without calling System.exit.
            fail("the second back must end the app");
        } catch (SecurityException expected) {
            // These checks run after exit was requested, so they prove the activity finished and
            // both databases closed before the exit call.
            assertTrue(screen.isFinishing());
            assertTrue(!items.isOpen() && !notes.isOpen());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Starts the launcher activity the manifest declares, as the phone's home screen does. */
    private static Activity launch() {
        LocalApplication app = LocalApplication.getInstance();
        // Uses the manifest's launcher entry, so the test follows whatever activity the manifest
        // declares instead of naming one.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // asSubclass throws ClassCastException if the declared launcher class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and makes the window visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Note note(String id, String text, long date) {
        // The same timestamp fills both time arguments, and the other text fields are left empty;
        // only the id, text and time differ between notes.
        return new Note(id, date, "", date, "", "", "", text, 0.0, Note.Type.note.name(), "", "", "", 0L);
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree, so visible children inside a hidden
        // parent are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped. Buttons are TextViews too, so their labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // A depth-first walk in child order, so the printed lines follow the view tree's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
