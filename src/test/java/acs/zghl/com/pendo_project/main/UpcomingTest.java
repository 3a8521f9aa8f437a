/*
 * Drives the upcoming-item screens under Robolectric the way a user would. It covers adding a
 * calendar entry, which must be dated ahead and lands in the phone's calendar provider. It covers
 * editing a to-do list whose ticked, crossed and restored rows reorder and save as one line per
 * item, and ticking a to-do from the menu timeline. It also covers setting repeat days, a date and
 * clipboard copies on a to-do. Tests act through views and dialogs, run the main looper, then
 * check notes through NoteDaoUtils and events through the content resolver.
 */
package acs.zghl.com.pendo_project.main;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.LoopDateBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.dialog.LoopDateDialog;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.manager.BundleConstants;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract.Events;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar entry, to-do list, and to-do repeat, date and copy.
 */
public class UpcomingTest extends AppTest {

    @Before
    public void grantCalendar() {
        // Granted before every test so the screens may write calendar events and events() may read
        // them back.
        shadowOf(LocalApplication.getInstance()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void calendarEntryNeedsFutureDateAndGoesToPhoneCalendar() {
        // The ADD_TYPE extra makes ActAdd create a calendar entry rather than another note type.
        ActAdd screen = Robolectric.buildActivity(ActAdd.class,
                new Intent().putExtra(BundleConstants.ADD_TYPE, Note.Type.calendar.name())).setup().get();
        // The text goes into the first EditText found depth-first inside the rich editor, since
        // the container itself is not an EditText.
        EditText text = firstEditText(screen.findViewById(R.id.rteAdd));
        text.setText("Dentist");
        // With text entered, leaving the screen does not finish it but opens the date dialog that
        // a calendar entry needs.
        screen.onBackPressed();
        idle();
        SelectedDateDialog dialog = (SelectedDateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());

        Calendar past = Calendar.getInstance();
        // Two hours ago is in the past, so confirming must show the toast, keep the dialog open
        // and save nothing.
        past.add(Calendar.HOUR_OF_DAY, -2);
        dialog.setSelectDate(past);
        dialog.findViewById(R.id.tv_dialog_dateSelected_confirm).performClick();
        idle();
        assertEquals(screen.getString(R.string.date_small_this_date), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && !screen.isFinishing());
        assertTrue(NoteDaoUtils.getInstance().queryNoteList().isEmpty());

        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 2);
        // Seconds and milliseconds are zeroed so the expected start time equals the stored one
        // exactly, whether or not the dialog drops them.
        future.set(Calendar.SECOND, 0);
        future.set(Calendar.MILLISECOND, 0);
        dialog.setSelectDate(future);
        dialog.findViewById(R.id.tv_dialog_dateSelected_confirm).performClick();
        idle();
        assertTrue(screen.isFinishing());
        List<Note> notes = NoteDaoUtils.getInstance().queryNoteList();
        assertEquals(1, notes.size());
        Note saved = notes.get(0);
        assertEquals(Note.Type.calendar.name(), saved.type);
        assertEquals(future.getTimeInMillis(), saved.date.longValue());
        try (Cursor event = events(saved)) {
            assertEquals(1, event.getCount());
            event.moveToFirst();
            assertEquals(future.getTimeInMillis(), event.getLong(event.getColumnIndex(Events.DTSTART)));
            // The event lasts one hour: 3600000 ms is 60 × 60 × 1000.
            assertEquals(future.getTimeInMillis() + 3600000L, event.getLong(event.getColumnIndex(Events.DTEND)));
            assertEquals("Dentist", event.getString(event.getColumnIndex(Events.DESCRIPTION)));
        }
    }

    @Test
    public void todoListAddsTicksCrossesRestoresAndSaves() {
        // A new to-do list starts with one empty row at position 0.
        ActAddUpComing screen = Robolectric.buildActivity(ActAddUpComing.class,
                new Intent().putExtra(BundleConstants.ADD_TYPE, Note.Type.todo.name())).setup().get();
        ((EditText) screen.findViewById(R.id.creation_title)).setText("Shopping");
        RecyclerView list = screen.findViewById(R.id.creation_todo_list);

        item(list, 0).setText("milk");
        // Done on a row appends a new row and moves focus to it, so the count goes from 1 to 2.
        item(list, 0).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(item(list, 1).hasFocus());
        item(list, 1).setText("eggs");
        // The Enter key behaves like Done: a third row appears.
        item(list, 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(3, list.getAdapter().getItemCount());
        item(list, 2).setText("bread");

        box(list, 0).performClick();            // milk ticked, goes last: eggs, bread, milk
        assertEquals("bread", item(list, 1).getText().toString());
        box(list, 2).performClick();            // milk unticked, back to the top: milk, eggs, bread
        box(list, 1).performClick();            // eggs ticked: milk, bread, eggs
        swipe(item(list, 1), 200, 40);          // bread crossed: milk, eggs, bread
        swipe(item(list, 2), 40, 200);          // bread restored: bread, milk, eggs
        swipe(item(list, 1), 200, 40);          // milk crossed: bread, eggs, milk
        assertEquals("milk", item(list, 2).getText().toString());
        item(list, 0).requestFocus();           // bread becomes butter, then Done on eggs
        item(list, 0).setText("butter");
        item(list, 1).requestFocus();
        item(list, 1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("butter", item(list, 0).getText().toString());

        screen.onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        Note saved = NoteDaoUtils.getInstance().queryNoteList().get(0);
        assertEquals(Note.Type.todo.name(), saved.type);
        assertEquals("Shopping", saved.title);
        // Rows save in on-screen order, each prefixed by its state: "- [ ] " open, "- [v] "
        // ticked, "- [-] " crossed.
        assertEquals("- [ ] butter\n- [v] eggs\n- [-] milk", saved.text);
    }

    @Test
    public void tickInTimelineIsSavedAtOnce() {
        // Inserted straight into the database before ActMenu is built, so it is the timeline's
        // first row.
        Note todo = todo("Errands", "- [ ] post\n- [ ] bank");
        Activity menu = Robolectric.buildActivity(ActMenu.class).setup().get();
        // Lays out the timeline so getChildAt(0) returns a row.
        settle();
        RecyclerView timeline = menu.findViewById(R.id.recyclerView);
        RecyclerView items = timeline.getChildAt(0).findViewById(R.id.timeline_todo_list);
        assertEquals(View.VISIBLE, items.getVisibility());
        // Ticking "post" saves at once, and the ticked item moves after the open one: "- [ ]
        // bank\n- [v] post".
        items.getChildAt(0).findViewById(R.id.todo_checkbox).performClick();
        Note stored = NoteDaoUtils.getInstance().queryNoteIdAndType(todo.id, Note.Type.todo.name());
        assertEquals("- [ ] bank\n- [v] post", stored.text);

        // emptied of its items in the editor, the row shows the title and no list
        stored.text = "";
        NoteDaoUtils.getInstance().updateNote(stored);
        // This event makes the timeline rebuild the row from the changed note.
        EventBus.getDefault().post(new EventBusBean("calendar_update", stored));
        settle();
        View row = timeline.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.timeline_todo_list).getVisibility());
        assertEquals("Errands", ((TextView) row.findViewById(R.id.timeline_item_context)).getText().toString());
    }

    @Test
    public void todoRepeatDateAndCopy() {
        // The stored note is passed as ADD_CSCHEDULE, so the editor opens it with rows "run" and
        // "swim".
        Note todo = todo("Sport", "- [ ] run\n- [ ] swim");
        ActAddUpComing screen = Robolectric.buildActivity(ActAddUpComing.class, new Intent()
                .putExtra(BundleConstants.ADD_TYPE, Note.Type.todo.name())
                .putExtra(BundleConstants.ADD_CSCHEDULE, todo)).setup().get();
        RecyclerView list = screen.findViewById(R.id.creation_todo_list);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);

        // copy: the title while no item has focus, then the focused item
        screen.findViewById(R.id.creation_copy).performClick();
        // No row has focus yet, so the copy button copies the title.
        assertEquals("Sport", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        item(list, 1).requestFocus();
        screen.findViewById(R.id.creation_copy).performClick();
        assertEquals("swim", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        idle();

        // repeat: monthly excludes the weekdays, weekdays exclude weekly / monthly
        screen.findViewById(R.id.iv_loop).performClick();
        idle();
        // The repeat icon opens a LoopDateDialog, which is the latest dialog shown.
        LoopDateDialog loop = (LoopDateDialog) ShadowDialog.getLatestDialog();
        GridView days = loop.findViewById(R.id.gv);
        // all nine cells show with their whole label, and Cancel and OK can be tapped
        assertEquals(9, days.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertFits(days.getChildAt(i).findViewById(R.id.tv_date));
        }
        assertFits(loop.findViewById(R.id.btn_dialog_cancel));
        assertFits(loop.findViewById(R.id.btn_dialog_confirm));
        // Tapping cell 8 sets cell 0's type to 2. Tapping 8 again clears that, so cells 0 and 2
        // can be picked, which then sets cells 7 and 8 to type 2.
        tap(days, 8);
        assertEquals(2, day(days, 0).type);
        tap(days, 8);
        tap(days, 0);
        tap(days, 2);
        assertEquals(2, day(days, 7).type);
        assertEquals(2, day(days, 8).type);
        loop.findViewById(R.id.btn_dialog_confirm).performClick();
        settle();
        // The rule shows on row 1, the row focused when the dialog opened, as "Mon,Wed" from cells
        // 0 and 2; row 0 shows none.
        View last = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_rrule).getVisibility());
        assertEquals("Mon,Wed", ((TextView) last.findViewById(R.id.tv_rule)).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_rrule).getVisibility());

        // date: the picked time becomes a repeating event in the phone's calendar
        long when = pickDate(screen, 3);
        assertEquals(screen.getString(R.string.todoScheduled), ShadowToast.getTextOfLatestToast());
        try (Cursor event = events(todo)) {
            assertEquals(1, event.getCount());
            event.moveToFirst();
            assertEquals(when, event.getLong(event.getColumnIndex(Events.DTSTART)));
            assertEquals("FREQ=WEEKLY;BYDAY=MO,WE", event.getString(event.getColumnIndex(Events.RRULE)));
            assertEquals("Sport", event.getString(event.getColumnIndex(Events.TITLE)));
        }

        screen.onBackPressed();
        idle();
        Note stored = NoteDaoUtils.getInstance().queryNoteIdAndType(todo.id, Note.Type.todo.name());
        // The note keeps the rule in lower case, and its repeatMeta JSON holds the RRULE days.
        assertEquals("mon,wed", stored.repeatRule);
        assertEquals(when, stored.date.longValue());
        assertTrue(stored.repeatMeta.contains("\"rrule\":\"MO,WE\""));
    }

    @Test
    public void dateOnNewTodoStoresItOnceWithItsEvent() {
        // This to-do was never saved before the date is picked, so the test checks that picking a
        // date and then leaving stores one note, not two, and one event.
        ActAddUpComing screen = Robolectric.buildActivity(ActAddUpComing.class,
                new Intent().putExtra(BundleConstants.ADD_TYPE, Note.Type.todo.name())).setup().get();
        ((EditText) screen.findViewById(R.id.creation_title)).setText("Call");
        RecyclerView list = screen.findViewById(R.id.creation_todo_list);
        item(list, 0).setText("dial");
        long when = pickDate(screen, 1);
        screen.onBackPressed();
        idle();
        List<Note> notes = NoteDaoUtils.getInstance().queryNoteList();
        assertEquals(1, notes.size());
        assertEquals(when, notes.get(0).date.longValue());
        assertEquals("- [ ] dial", notes.get(0).text);
        try (Cursor event = events(notes.get(0))) {
            assertEquals(1, event.getCount());
        }
    }

    /** Taps the date icon and picks 9:30 on the day that many days ahead, as the user does. */
    private static long pickDate(ActAddUpComing screen, int daysAhead) {
        // The date icon opens a DialogFragment tagged "SlideDateTimePicker".
        screen.findViewById(R.id.creation_date).performClick();
        settle();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
        ViewGroup root = (ViewGroup) picker.getView();
        // The root's first child holds the date picker, the hour wheel and the minute wheel in
        // that order; the root's second child is the button that confirms.
        ViewGroup wheels = (ViewGroup) root.getChildAt(0);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, daysAhead);
        ((DatePicker) wheels.getChildAt(0)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) wheels.getChildAt(1)).setValue(9);
        ((NumberPicker) wheels.getChildAt(2)).setValue(30);
        root.getChildAt(1).performClick();
        settle();
        // The expected time is built from the same day with 9:30:00.000, to match what the picker
        // sets.
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when.getTimeInMillis();
    }

    private static Note todo(String title, String text) {
        long now = System.currentTimeMillis();
        // The id is "t-" plus the current time, so a later call in the same millisecond would
        // reuse it.
        Note note = new Note("t-" + now, now, title, now, "", "", "", text, 0.0, Note.Type.todo.name(), "", "", "", 0L);
        NoteDaoUtils.getInstance().insertNote(note);
        return note;
    }

    private static Cursor events(Note note) {
        // Events are matched on CUSTOM_APP_URI equal to the note's _id, so only events written for
        // that note count.
        return LocalApplication.getInstance().getContentResolver().query(Events.CONTENT_URI, null,
                Events.CUSTOM_APP_URI + "=?", new String[]{String.valueOf(note.get_id())}, null);
    }

    /** Lets the main looper run its frames, so lists lay out their rows again. */
    private static void settle() {
        // Advances the main looper's clock by 100 ms and runs what falls due, including layout
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static EditText item(RecyclerView list, int position) {
        // Rows move after every tick, swipe or added row, so the list is laid out again before the
        // holder at that position is read.
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.todo_edit);
    }

    private static View box(RecyclerView list, int position) {
        // Settles first, for the same reason as item().
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.todo_checkbox);
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Sends only DOWN and UP, 100 ms apart, with no MOVE. Per the test's comments, going
        // 200→40 crosses an item and 40→200 restores it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static void tap(GridView grid, int position) {
        // A fresh view from the adapter stands as the clicked view, and the position doubles as
        // the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void assertFits(TextView view) {
        String text = view.getText().toString();
        // The measured text width must fit the width left after padding and compound drawables;
        // the label becomes the failure message.
        assertTrue(text, view.getPaint().measureText(text) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
    }

    private static LoopDateBean day(GridView grid, int position) {
        return (LoopDateBean) grid.getAdapter().getItem(position);
    }

    private static EditText firstEditText(View view) {
        // Searches depth-first and returns the first EditText met, or null when the tree holds
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
