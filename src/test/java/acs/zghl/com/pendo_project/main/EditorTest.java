/*
 * Drives ActAdd and ActAddUpComing as a user would, through helpers. editor() opens an editor with
 * the intent extras the app sends. field() and images() split the RichTextEditor body into text
 * fields and image views. menu() taps the bottom grid, and gallery() and the camera test deliver
 * picked pictures as activity results. After each action, idle() runs the queued work. notes()
 * clears the greenDAO session before querying, so assertions see stored rows rather than cached
 * objects. Calendar and camera permissions are granted before each test. The last test calls
 * RichTextEditor.buildEditData directly.
 */
package acs.zghl.com.pendo_project.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.AddMenuBean;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.MediaDaoUtils;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.dialog.TagDialog;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.utils.PendoUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoria.xrichtext.RichTextEditor;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nex3z.flowlayout.FlowLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * ActAdd driven as a user does (type, tap, back), checking what is stored and shown; then the
 * rules of RichTextEditor.buildEditData.
 */
public class EditorTest extends AppTest {

    @Before
    public void grantPermissions() {
        // Granted up front so calendar and camera paths in the editor run instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA);
    }

    /** Opens ActAdd with the extras ActMenu / FragAll send. */
    private static ActAdd editor(String type, Note note) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAdd.class);
        intent.putExtra(BundleConstants.ADD_TYPE, type);
        // The note extra is added only when editing; without it the editor starts a new entry.
        if (note != null) intent.putExtra(BundleConstants.ADD_CSCHEDULE, note);
        ActAdd act = Robolectric.buildActivity(ActAdd.class, intent).setup().get();
        idle();
        // An editor that finishes as soon as it opens has rejected its extras.
        assertFalse(act.isFinishing());
        return act;
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        // Idling after each click lets posted reactions finish before the next assertion.
        idle();
    }

    private static LinearLayout body(ActAdd act) {
        // The RichTextEditor's first child is the LinearLayout that holds text fields and image
        // views in order.
        return (LinearLayout) ((ViewGroup) act.findViewById(R.id.rteAdd)).getChildAt(0);
    }

    /** The i-th text field of the editor. */
    private static EditText field(ActAdd act, int i) {
        LinearLayout body = body(act);
        for (int c = 0; c < body.getChildCount(); c++) {
            // Only EditText children are counted. Because i-- compares before it decrements, i=0
            // returns the first field and i=3 skips three fields and the image views between them.
            if (body.getChildAt(c) instanceof EditText && i-- == 0) return (EditText) body.getChildAt(c);
        }
        throw new AssertionError("no field");
    }

    private static List<View> images(ActAdd act) {
        List<View> images = new ArrayList<>();
        LinearLayout body = body(act);
        for (int c = 0; c < body.getChildCount(); c++) {
            // Every child that is not an EditText counts as an image view.
            if (!(body.getChildAt(c) instanceof EditText)) images.add(body.getChildAt(c));
        }
        return images;
    }

    private static void type(EditText field, String text) {
        // Focus plus a cursor at the end mirror real typing, so the editor acts on this field as
        // the current one.
        field.requestFocus();
        field.setText(text);
        field.setSelection(text.length());
    }

    private static void back(ActAdd act) {
        act.onBackPressed();
        idle();
        // A back press must finish the activity; saving happens on the way out.
        assertTrue(act.isFinishing());
    }

    /** The bottom menu item of this type, tapped as the user does. */
    private static void menu(ActAdd act, String type) {
        GridView grid = act.findViewById(R.id.bottom_menu_grid_view);
        // The grid stays hidden until more options is tapped, so it is opened only when it is not
        // visible.
        if (grid.getVisibility() != View.VISIBLE) click(act, R.id.creation_more_options);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matched on AddMenuBean.type, not on the label, so the test does not depend on the
            // language.
            if (type.equals(((AddMenuBean) grid.getAdapter().getItem(i)).type)) {
                // Uses the grid's laid-out child at i, so every menu item must be laid out.
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + type);
    }

    private static List<Note> notes() {
        // The editor may still hold cached entities in the session; clearing makes the query read
        // the table.
        LocalApplication.getInstance().getDaoSession().clear();
        return NoteDaoUtils.getInstance().queryNoteList();
    }

    private static Note only() {
        List<Note> notes = notes();
        assertEquals(1, notes.size());
        return notes.get(0);
    }

    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Picks these files in the picker stand-in: result code 1004 with "extra_result_items". */
    private static void gallery(ActAdd act, File... files) {
        // Tapping gallery must start ImageGridActivity for a result.
        click(act, R.id.creation_gallery);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        // Delivers the picked paths with the result code and extra key the editor reads.
        shadowOf(act).receiveResult(started.intent, 1004, new Intent().putExtra("extra_result_items", items));
        idle();
    }

    private static TextView chip(FlowLayout layout, String name) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child is cast to TextView; a chip's text is the tag name.
            TextView chip = (TextView) layout.getChildAt(i);
            if (name.equals(chip.getText().toString())) return chip;
        }
        throw new AssertionError("no chip " + name);
    }

    @Test
    public void newEntryIsSavedOnBackAndAnEmptyEditorSavesNothing() {
        // Backing out of an untouched editor must store nothing.
        back(editor("note", null));
        assertEquals(0, notes().size());

        ActAdd act = editor("journal", null);
        ((EditText) act.findViewById(R.id.creation_title)).setText("Trip");
        type(field(act, 0), "We walked");
        // The top-bar back button saves just as the system back does.
        click(act, R.id.creation_back);
        assertTrue(act.isFinishing());
        Note note = only();
        assertEquals("journal", note.type);
        assertEquals("Trip", note.title);
        assertEquals("We walked", note.text);
        assertEquals("We walked", note.content);
    }

    @Test
    public void openedEntryKeepsChangedTextAndIsDeletedWhenEmptied() {
        Note seeded = new Note();
        // The note is stored first, so the editor changes an existing row instead of creating one.
        seeded.id = PendoUtils.genUid();
        seeded.type = "note";
        seeded.date = System.currentTimeMillis();
        seeded.text = "old";
        seeded.content = "old";
        NoteDaoUtils.getInstance().insertNote(seeded);

        ActAdd act = editor("note", seeded);
        // The editor loads the stored text into its first field.
        assertEquals("old", field(act, 0).getText().toString());
        type(field(act, 0), "new");
        back(act);
        assertEquals("new", only().text);
        assertEquals("new", only().content);

        act = editor("note", only());
        // Emptying an opened entry and leaving deletes its row.
        type(field(act, 0), "");
        back(act);
        assertEquals(0, notes().size());
    }

    @Test
    public void menuSwitchesTheTypeSharesAndHandsTheDraftToTheTodoEditor() throws Exception {
        ActAdd act = editor("journal", null);
        EditText title = act.findViewById(R.id.creation_title);
        // Type "note" hides the title, while "calendar" shows it and opens the date dialog.
        menu(act, "note");
        assertEquals(View.GONE, title.getVisibility());
        menu(act, "calendar");
        assertEquals(View.VISIBLE, title.getVisibility());
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        assertTrue(dateDialog instanceof SelectedDateDialog && dateDialog.isShowing());
        // Dismissed so the next menu taps reach the activity.
        dateDialog.dismiss();
        menu(act, "note");
        assertEquals(View.GONE, title.getVisibility());
        menu(act, "journal");
        assertEquals(View.VISIBLE, title.getVisibility());

        type(field(act, 0), "hello");
        menu(act, "share");
        // The started intent wraps the real share intent in EXTRA_INTENT; text alone gives
        // ACTION_SEND.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        // After a picture is added, sharing switches to ACTION_SEND_MULTIPLE with one stream URI
        // per picture.
        gallery(act, png(act.getFilesDir(), "a.png"));
        menu(act, "share");
        send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertTrue(streams.get(0).toString().endsWith("a.png"));

        title.setText("Shop");
        menu(act, "todo");
        assertTrue(act.isFinishing());
        Intent todo = shadowOf(act).getNextStartedActivity();
        assertEquals(ActAddUpComing.class.getName(), todo.getComponent().getClassName());
        assertEquals("todo", todo.getStringExtra(BundleConstants.ADD_TYPE));
        Note draft = (Note) todo.getSerializableExtra(BundleConstants.ADD_CSCHEDULE);
        assertEquals("Shop", draft.title);
        assertEquals("hello", draft.text);
        assertEquals(0, notes().size());
        // The to-do editor fills its title from the draft it received.
        ActAddUpComing upcoming = Robolectric.buildActivity(ActAddUpComing.class, todo).setup().get();
        assertEquals("Shop", ((EditText) upcoming.findViewById(R.id.creation_title)).getText().toString());

        act = editor("journal", null);
        // Switching type before any text is typed still stores the new type.
        menu(act, "note");
        type(field(act, 0), "n");
        back(act);
        assertEquals("note", only().type);
    }

    @Test
    public void tagPanelListsCreatesAttachesAndDetachesTags() {
        // The tags are stored before the editor opens, so the panel lists them at once.
        TagDaoUtils.getInstance().insertNoteTag(new NoteTag("work", "#ff0000"));
        TagDaoUtils.getInstance().insertNoteTag(new NoteTag("home", "#00ff00"));
        ActAdd act = editor("note", null);
        // the tag button shows on the white top bar
        assertNotEquals(Color.WHITE, ((GradientDrawable) ((ImageView) act.findViewById(R.id.creation_add_tag)).getDrawable()).getColor().getDefaultColor());
        click(act, R.id.creation_add_tag);
        assertEquals(View.VISIBLE, act.findViewById(R.id.fLayoutAllTags).getVisibility());
        FlowLayout all = act.findViewById(R.id.allTagsContainer);
        FlowLayout attached = act.findViewById(R.id.noteTagsContainer);
        assertEquals(2, all.getChildCount());

        click(act, R.id.iBtnCreateTag);
        TagDialog dialog = (TagDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name keeps the dialog open and stores nothing.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(2, TagDaoUtils.getInstance().queryNoteTagList().size());
        dialog.edtTagName.setText("play");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, TagDaoUtils.getInstance().queryNoteTagList().size());
        assertEquals(3, all.getChildCount());

        // Taps toggle: work goes on then off, and home stays, leaving one attached chip.
        chip(all, "work").performClick();
        chip(all, "home").performClick();
        chip(all, "work").performClick();
        idle();
        assertEquals(1, attached.getChildCount());
        // holding a chip opens its menu and does not also tap it
        View play = chip(all, "play");
        // Down, then 1000 ms on the looper (longer than the long-press timeout), then up: a long
        // press that must not also count as a tap.
        long t = SystemClock.uptimeMillis();
        play.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        play.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(1, attached.getChildCount());
        // renaming the attached tag (hold, Edit) renames it on the new entry too
        chip(all, "home").performLongClick();
        idle();
        // The last window added is the chip's popup; its first child's first child is the menu
        // ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews();
        ViewGroup popup = (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        ListView menu = (ListView) popup.getChildAt(0);
        // Position 0 opens a TagDialog for this tag.
        menu.performItemClick(null, 0, 0);
        dialog = (TagDialog) ShadowDialog.getLatestDialog();
        dialog.edtTagName.setText("house");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
        assertEquals("house", chip(attached, "house").getText().toString());
        type(field(act, 0), "x");
        back(act);
        assertEquals("house #00ff00", only().tags);

        // an opened entry shows its tags; a tap changes the stored entry at once
        act = editor("note", only());
        attached = act.findViewById(R.id.noteTagsContainer);
        all = act.findViewById(R.id.allTagsContainer);
        assertEquals("house", chip(attached, "house").getText().toString());
        // On an opened entry each tap writes to the stored note at once, without a back press.
        chip(all, "work").performClick();
        idle();
        assertEquals("house #00ff00,work #ff0000", only().tags);
        chip(all, "house").performClick();
        idle();
        assertEquals("work #ff0000", only().tags);

        // the to-do editor keeps its tags the same way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAddUpComing.class);
        intent.putExtra(BundleConstants.ADD_TYPE, "todo");
        ActAddUpComing todo = Robolectric.buildActivity(ActAddUpComing.class, intent).setup().get();
        idle();
        all = todo.findViewById(R.id.allTagsContainer);
        // house is toggled on and off and play stays, so only play is stored.
        chip(all, "house").performClick();
        chip(all, "play").performClick();
        chip(all, "house").performClick();
        idle();
        RecyclerView items = todo.findViewById(R.id.creation_todo_list);
        ((EditText) items.getChildAt(0).findViewById(R.id.todo_edit)).setText("milk");
        todo.onBackPressed();
        idle();
        assertTrue(todo.isFinishing());
        List<Note> todos = NoteDaoUtils.getInstance().queryNoteListByType("todo", 0, 10);
        assertEquals(1, todos.size());
        // Stored in the same "name #color" form as notes.
        assertEquals("play #fe0000", todos.get(0).tags);
    }

    // With pictures decoded for real as in the start command's graphics mode
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesFromGalleryAndCameraAreSavedShownOpenedAndDeleted() throws Exception {
        // The pictures live in the app's files directory, with decodable content.
        File a = png(RuntimeEnvironment.getApplication().getFilesDir(), "a.png");
        File b = png(RuntimeEnvironment.getApplication().getFilesDir(), "b.png");
        ActAdd act = editor("note", null);
        type(field(act, 0), "before");
        gallery(act, a, b);

        click(act, R.id.creation_camera);
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request code is checked as given.
        assertEquals(4097, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's FileProvider authority.
        assertEquals("acs.zghl.com.pendo_project.fileprovider", output.getAuthority());
        // Writes the picture where the camera would, using the file name from the URI's last path
        // segment.
        File shot = png(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        // RESULT_OK with no data: the editor must use the output location it chose before, not
        // returned data.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        // Field 3 is the text field after the third picture.
        type(field(act, 3), "after");
        assertEquals(3, images(act).size());
        back(act);

        Note note = only();
        // One media id per picture, joined by commas in picture order.
        String[] ids = note.mediaIDs.split(",");
        assertEquals(3, ids.length);
        // Content joins the text with img tags of the form path~~~mediaId; the empty fields
        // between the pictures leave nothing behind.
        assertEquals("before<img src=\"" + a.getPath() + "~~~" + ids[0] + "\"/><img src=\"" + b.getPath() + "~~~" + ids[1]
                + "\"/><img src=\"" + shot.getPath() + "~~~" + ids[2] + "\"/>after", note.content);
        assertEquals(b.getPath(), MediaDaoUtils.getInstance().queryMediaById(ids[1]).dataFilePath);
        for (String id : ids) {
            Media media = null;
            // Thumbnails are written by LaDB in the background, so this polls up to 25 times at
            // 200 ms, about 5 s, per id.
            for (int i = 0; i < 25 && (media == null || media.thumb == null); i++) {
                Thread.sleep(200);
                media = LocalApplication.laDB.selectMediaWithId(id);
            }
            assertNotNull(media.thumb);
        }

        act = editor("note", note);
        List<View> shown = images(act);
        assertEquals(3, shown.size());
        assertEquals("before", field(act, 0).getText().toString());
        // Tapping the second picture opens the viewer with every path and position 1.
        shown.get(1).findViewById(R.id.xrich_image).performClick();
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoTouchActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), shot.getPath()), photos.getStringArrayListExtra(BundleConstants.IMAGES_LIST));
        assertEquals(1, photos.getIntExtra(BundleConstants.IMAGES_POSITION, -1));
        ActivityController<PhotoTouchActivity> viewer = Robolectric.buildActivity(PhotoTouchActivity.class, photos).setup();
        idle();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.get().findViewById(R.id.photo_view)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // A tap on a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.get().isFinishing());
        // Destroyed so the viewer does not stay alive into the next steps.
        viewer.pause().stop().destroy();

        // Deleting a picture removes its media row at once, not only when the editor closes.
        shown.get(0).findViewById(R.id.xrich_image_delete).performClick();
        assertNull(MediaDaoUtils.getInstance().queryMediaById(ids[0]));
        assertEquals(2, images(act).size());

        // the photo still arrives when the editor was recreated while the camera was open
        ActivityController<ActAdd> editor = Robolectric.buildActivity(ActAdd.class,
                new Intent().putExtra(BundleConstants.ADD_TYPE, "note")).setup();
        click(editor.get(), R.id.creation_camera);
        camera = shadowOf(editor.get()).getNextStartedActivityForResult();
        png(Environment.getExternalStorageDirectory(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // Recreated between starting the camera and receiving its result, so the chosen output
        // location must survive recreation.
        editor.recreate();
        shadowOf(editor.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, images(editor.get()).size());
    }

    // RichTextEditor.buildEditData: order kept, empty fields left out, an image splits the field
    // at the cursor, an unreadable file inserts nothing, a deleted image leaves the data
    @Test
    public void buildEditDataKeepsOrderAndLeavesOutEmptyFields() throws Exception {
        RichTextEditor editor = new RichTextEditor(RuntimeEnvironment.getApplication());
        // A new editor has no data but lastIndex 1, because it starts with one empty field.
        assertEquals(0, editor.buildEditData().size());
        assertEquals(1, editor.getLastIndex());

        LinearLayout body = (LinearLayout) editor.getChildAt(0);
        EditText first = (EditText) body.getChildAt(0);
        first.setText("headtail");
        // The cursor after "head" makes the image split "headtail" into "head" and "tail".
        first.setSelection(4);
        File file = png(RuntimeEnvironment.getApplication().getFilesDir(), "c.png");
        editor.insertImage(file.getPath(), 600, "m1");
        // With invalid data not allowed, decoding the missing file yields no bitmap, so that
        // insert adds nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: no bitmap from a missing file
        editor.insertImage(new File(file.getParent(), "missing.png").getPath(), 600, "m2");
        // An empty field appended at the end must be left out of the data, giving three entries.
        editor.addEditTextAtIndex(editor.getLastIndex(), "");

        List<RichTextEditor.EditData> data = editor.buildEditData();
        assertEquals(3, data.size());
        assertEquals("head", data.get(0).inputStr);
        assertEquals(file.getPath(), data.get(1).imagePath);
        assertEquals("m1", data.get(1).imageId);
        assertNull(data.get(1).inputStr);
        // The bitmap keeps the file's width of 8 even though 600 was passed.
        assertEquals(8, data.get(1).bitmap.getWidth());
        assertEquals("tail", data.get(2).inputStr);
        // Text entries are joined with a newline, and the image is skipped.
        assertEquals("head\ntail", editor.buildEditDataInputStr());

        final String[] deleted = new String[2];
        editor.setOnRtImageDeleteListener((path, id) -> {
            deleted[0] = path;
            deleted[1] = id;
        });
        // Child 1 is the image view; its delete button passes path and id to the listener.
        body.getChildAt(1).findViewById(R.id.xrich_image_delete).performClick();
        assertEquals(Arrays.asList(file.getPath(), "m1"), Arrays.asList(deleted));
        // With the image removed, only the two text entries remain.
        assertEquals(2, editor.buildEditData().size());

        editor.clearAllLayout();
        // clearAllLayout leaves no fields, so lastIndex drops to 0.
        assertEquals(0, editor.getLastIndex());
        assertEquals(0, editor.buildEditData().size());
    }
}
