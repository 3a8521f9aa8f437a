/*
 * Robolectric tests that seed notes into the database through NoteDaoUtils, build ActMenu, and
 * drive it with clicks, synthetic touch events, editor actions and EventBus posts. They then check
 * the timeline rows, dialogs, started intents, calendar provider rows and locale. Each user action
 * is followed by settle(), which advances the paused main looper so posted work runs before the
 * assertions read the screen. rows() reports only the laid-out rows, while shown() counts the
 * adapter's whole list, so tests about long result sets use shown(). A note seeded after open()
 * appears only once something reloads the timeline, as the pull-to-refresh test checks.
 */
package acs.zghl.com.pendo_project.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.R;
import acs.zghl.com.pendo_project.bean.EventBusBean;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;
import acs.zghl.com.pendo_project.db.NoteDaoUtils;
import acs.zghl.com.pendo_project.db.TagDaoUtils;
import acs.zghl.com.pendo_project.dialog.PromptDeleteRestoreDialog;
import acs.zghl.com.pendo_project.dialog.SelectedDateDialog;
import acs.zghl.com.pendo_project.language.CommSharedUtil;
import acs.zghl.com.pendo_project.language.LanguageType;
import acs.zghl.com.pendo_project.language.MultiLanguageUtil;
import acs.zghl.com.pendo_project.manager.BundleConstants;
import acs.zghl.com.pendo_project.utils.PendoUtils;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.defaults.view.DateTimePickerView;

/**
 * The main screen as a user drives it: tabs, tag filter, search, swipe delete / restore, long-press
 * reschedule, pull to refresh, EventBus filters, language.
 */
public class MainScreenTest extends AppTest {

    /**
     * Milliseconds in a day: 24 * 3600 is 86400 and times 1000L gives 86,400,000 as a long. Seeds
     * are spaced in whole days so that their timeline order is fixed by date, latest first.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Builds a note with a fresh uid and the current update time, inserts it, and returns it so a
     * test can use its database _id. Tags use the form "name #colour" as in the seeds below, and
     * null means no tags.
     */
    private Note seed(String type, String title, String text, String tags, long date) {
        Note note = new Note();
        note.id = PendoUtils.genUid();
        note.update = System.currentTimeMillis();
        note.type = type;
        note.title = title;
        note.text = text;
        note.tags = tags;
        note.date = date;
        NoteDaoUtils.getInstance().insertNote(note);
        return note;
    }

    private static void settle() {
        // Runs every task posted to the main looper that falls due within the next 50 ms,
        // including short delayed ones. Without it, assertions would read the views before posted
        // handlers had updated them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static ActMenu open() {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // fragments and timeline exist when this returns.
        ActMenu activity = Robolectric.buildActivity(ActMenu.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Clicks the view with the given id in the activity, then settles so the click's posted
     * effects have run.
     */
    private static void click(ActMenu activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The RecyclerView of the timeline on show (one FragAll per tab, the others hidden). */
    private static RecyclerView timeline(ActMenu activity) {
        // Takes the first FragAll that is not hidden, so it returns the list of whichever tab is
        // active; it fails the test if every timeline is hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragAll && !fragment.isHidden()) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no timeline shown");
    }

    /** Titles of the rows laid out on screen, top to bottom. */
    private static List<String> rows(ActMenu activity) {
        RecyclerView recyclerView = timeline(activity);
        List<Note> list = ((acs.zghl.com.pendo_project.adapter.TimeLineAdapter) recyclerView.getAdapter()).getList();
        List<String> titles = new ArrayList<>();
        // Only the attached children are read, and each one is mapped back through
        // getChildAdapterPosition to its entry in the adapter's list. Entries below the visible
        // area are therefore missing from the result.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            titles.add(list.get(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))).title);
        }
        return titles;
    }

    /** How many entries the timeline on show holds, laid out or not. */
    private static int shown(ActMenu activity) {
        // Size of the adapter's backing list, including rows not laid out; used where a result is
        // too long to fit on screen.
        return ((acs.zghl.com.pendo_project.adapter.TimeLineAdapter) timeline(activity).getAdapter()).getList().size();
    }

    private static void touch(View view, int action, float x) {
        // The down time and event time are both now, y is fixed at 20, and only the action and x
        // vary. The event is recycled after dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int addTint(ActMenu activity) {
        // Default colour of the add button's tint, which the tab tests compare with each type's
        // primary colour.
        return ((FloatingActionButton) activity.findViewById(R.id.btAdd)).getBackgroundTintList().getDefaultColor();
    }

    /**
     * Number of notes stored in the database, whatever the screen shows.
     */
    private static long count() {
        return NoteDaoUtils.getInstance().queryNoteList().size();
    }

    private static int calendarEvents() {
        // Queries every calendar event with no projection or filter and returns the row count,
        // closing the cursor before it returns.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Finds the chip whose text equals the name exactly. Every child is cast to TextView, and the
     * method fails the test when no chip matches.
     */
    private static TextView chip(FlowLayout flowLayout, String name) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView tv = (TextView) flowLayout.getChildAt(i);
            if (name.equals(tv.getText().toString())) return tv;
        }
        throw new AssertionError("no chip " + name);
    }

    @Test
    public void tabsShowOneTypeAndTheActiveTabGoesBackToAll() {
        // Four notes, one per type, dated one to four days ahead. The all tab lists them latest
        // first: J, N, T, C.
        long now = System.currentTimeMillis();
        seed("journal", "J", "j", null, now + 4 * DAY);
        seed("note", "N", "n", null, now + 3 * DAY);
        seed("todo", "T", "- [ ] t", null, now + 2 * DAY);
        seed("calendar", "C", "c", null, now + DAY);
        ActMenu activity = open();
        assertEquals(Arrays.asList("J", "N", "T", "C"), rows(activity));

        // The diary tab keeps only the journal entry and tints the add button with the journal
        // colour.
        click(activity, R.id.tv_main_diary);
        assertEquals(Arrays.asList("J"), rows(activity));
        assertEquals(ContextCompat.getColor(activity, R.color.journalPrimary), addTint(activity));

        click(activity, R.id.tv_main_upcoming);
        assertEquals(Arrays.asList("T"), rows(activity));
        assertEquals(ContextCompat.getColor(activity, R.color.todoPrimary), addTint(activity));

        // A second tap on the tab already active returns to the all-notes list.
        click(activity, R.id.tv_main_upcoming);
        assertEquals(Arrays.asList("J", "N", "T", "C"), rows(activity));

        // recreated while the schedule tab is on: only the all-notes timeline shows
        ActivityController<ActMenu> controller = Robolectric.buildActivity(ActMenu.class).setup();
        click(controller.get(), R.id.tv_main_schedule);
        controller.recreate();
        settle();
        int visible = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragAll && !fragment.isHidden()) visible++;
        }
        assertEquals(1, visible);
        assertEquals(Arrays.asList("J", "N", "T", "C"), rows(controller.get()));
    }

    @Test
    public void tagPanelFiltersByTheTappedTagAndTappingItAgainClears() {
        long now = System.currentTimeMillis();
        seed("note", "W", "w", "work #ff0000", now + 2 * DAY);
        seed("note", "H", "h", "home #00ff00", now + DAY);
        ActMenu activity = open();
        // The first row, W, shows its tag as the name before the colour in "work #ff0000".
        RecyclerView rowTags = timeline(activity).getChildAt(0).findViewById(R.id.rv_timeline_tag);
        assertEquals("work", ((TextView) rowTags.getChildAt(0).findViewById(R.id.tv_item_tagName)).getText().toString());
        // No NoteTag rows exist yet, so the panel opens showing the no-tags text. A second tap
        // closes it again.
        click(activity, R.id.btTag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layouTags).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoTags).getVisibility());
        click(activity, R.id.btTag);
        assertEquals(View.GONE, activity.findViewById(R.id.layouTags).getVisibility());

        // Tags are added while the panel is closed, and the test expects both chips once it
        // reopens.
        TagDaoUtils.getInstance().insertNoteTag(new NoteTag("work", "#ff0000"));
        TagDaoUtils.getInstance().insertNoteTag(new NoteTag("home", "#00ff00"));
        click(activity, R.id.btTag);
        FlowLayout all = activity.findViewById(R.id.allTagsFlowLayout);
        FlowLayout selected = activity.findViewById(R.id.selectedTagsFlowLayout);
        assertEquals(2, all.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoTags).getVisibility());

        // Tapping a chip keeps only notes carrying that tag, copies the chip into the selected row
        // and shows the hide button.
        chip(all, "work").performClick();
        settle();
        assertEquals(Arrays.asList("W"), rows(activity));
        assertEquals("work", chip(selected, "work").getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iBtnHide).getVisibility());

        // Tapping the same chip again clears the filter: both notes return, the selected row
        // empties and the hide button goes.
        chip(all, "work").performClick();
        settle();
        assertEquals(Arrays.asList("W", "H"), rows(activity));
        assertEquals(0, selected.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iBtnHide).getVisibility());

        // every match shows, not a first page of them
        for (int i = 0; i < 11; i++) seed("note", "W" + i, "w", "work #ff0000", now - i * DAY);
        chip(all, "work").performClick();
        settle();
        assertEquals(12, shown(activity));
    }

    @Test
    public void searchFieldFiltersByTextTagsAndTitle() {
        long now = System.currentTimeMillis();
        // "apple" appears in A's text, B's tag name and the journal's title, but nowhere in D. The
        // search should keep these three, in date order.
        seed("note", "A", "an apple a day", null, now + 4 * DAY);
        seed("note", "B", "b", "apple #ff0000", now + 3 * DAY);
        seed("journal", "apple pie", "c", null, now + 2 * DAY);
        seed("note", "D", "pear", null, now + DAY);
        ActMenu activity = open();
        click(activity, R.id.btSearch);
        EditText search = activity.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Opening the search field hides the time text.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_main_time).getVisibility());

        search.setText("apple");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("A", "B", "apple pie"), rows(activity));

        // Ten more text matches plus the first three give 13. The same search is run again without
        // retyping the text.
        for (int i = 0; i < 10; i++) seed("note", "A" + i, "apple", null, now - i * DAY);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(13, shown(activity));
    }

    @Test
    public void swipeRightDeletesTheEntryAndItsEventAndTheRestorePromptBringsItBack() {
        // The note is dated a day ahead and gets a calendar event keyed by its database _id, so
        // deleting it can be checked against the provider.
        long begin = System.currentTimeMillis() + DAY;
        Note note = seed("calendar", "M", "meeting", null, begin);
        PendoUtils.addCalendarEvent(RuntimeEnvironment.getApplication(), note.get_id(), "M", "meeting", begin, PendoUtils.endTime(begin));
        assertEquals(1, calendarEvents());
        ActMenu activity = open();
        View row = timeline(activity).getChildAt(0);
        // A down at x 10 and an up at x 200, with no move events between them, make a 190 px swipe
        // to the right that reveals the delete button.
        touch(row, MotionEvent.ACTION_DOWN, 10);
        touch(row, MotionEvent.ACTION_UP, 200);
        View delete = row.findViewById(R.id.timeline_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Delete removes the note and its calendar event, empties the list and shows the
        // delete/restore prompt.
        delete.performClick();
        settle();
        assertEquals(0, count());
        assertEquals(0, calendarEvents());
        assertTrue(rows(activity).isEmpty());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDeleteRestoreDialog && prompt.isShowing());

        // Tapping the prompt's layout restores the note: the dialog closes, the database again
        // holds one note, and the row returns.
        prompt.findViewById(R.id.ll_prompt_dialog).performClick();
        settle();
        assertFalse(prompt.isShowing());
        assertEquals(1, count());
        assertEquals(Arrays.asList("M"), rows(activity));
    }

    @Test
    public void holdingARowOpensTheDateDialogAndConfirmingMovesTheEntry() {
        seed("journal", "J", "j", null, System.currentTimeMillis() + DAY);
        ActMenu activity = open();
        // A down with no up is held for 1000 ms of looper time, long enough for the long press to
        // fire. In the last test, a release after 500 ms does not open the dialog.
        touch(timeline(activity).getChildAt(0), MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectedDateDialog && dialog.isShowing());

        // Three days ahead. The stored date is compared with later's exact milliseconds, so the
        // seconds and milliseconds are cleared first.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);
        ((DateTimePickerView) dialog.findViewById(R.id.datePickerView)).setSelectedDate(later);
        dialog.findViewById(R.id.tv_dialog_dateSelected_confirm).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(later.getTimeInMillis(), (long) NoteDaoUtils.getInstance().queryNoteList().get(0).date);
    }

    @Test
    public void pullToRefreshReloadsTheTimeline() throws Exception {
        long now = System.currentTimeMillis();
        // B is stored after the screen has loaded, so the timeline still shows only A.
        seed("note", "A", "a", null, now + DAY);
        ActMenu activity = open();
        seed("note", "B", "b", null, now + 2 * DAY);
        assertEquals(Arrays.asList("A"), rows(activity));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) timeline(activity).getParent();
        long t = SystemClock.uptimeMillis();
        // A down at y 10, then moves in 60 px steps to y 600, then an up, all stamped at time t.
        // This drag is what puts the layout into its refreshing state.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's view animation ends, which needs real
        // drawing; Robolectric does not draw, so the call is made here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 2900 ms after onRefresh the list is unchanged; another 200 ms stops the spinner and B
        // appears above A. The reload therefore lands between 2900 and 3100 ms after the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Arrays.asList("A"), rows(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList("B", "A"), rows(activity));
    }

    @Test
    public void eventBusFiltersTodayUnfinishedTodosAndCalendarReloads() {
        long now = System.currentTimeMillis();
        seed("note", "today", "t", null, now);
        seed("note", "old", "o", null, now - 2 * DAY);
        seed("todo", "open", "- [ ] milk\n- [v] eggs", null, now - 3 * DAY);
        seed("todo", "done", "- [v] bread", null, now - 4 * DAY);
        ActMenu activity = open();

        // The TODAY filter keeps only the note dated now, and its row shows both arrows.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.TODAY, true));
        settle();
        assertEquals(Arrays.asList("today"), rows(activity));
        View row = timeline(activity).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivArrowUp).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivArrowDown).getVisibility());

        EventBus.getDefault().post(new EventBusBean(EventBusBean.MENU_TODO_TABLE, 0));
        settle();
        assertEquals(Arrays.asList("open"), rows(activity));
        timeline(activity).getChildAt(0).performClick();
        assertEquals("open", ((Note) shadowOf(activity).getNextStartedActivity().getSerializableExtra(BundleConstants.ADD_CSCHEDULE)).title);

        // The new calendar note is a day ahead, the latest date. CALENDAR_ADD reloads the
        // timeline, so all five notes are listed and the new one is first.
        seed("calendar", "new", "n", null, now + DAY);
        EventBus.getDefault().post(new EventBusBean(EventBusBean.CALENDAR_ADD, null));
        settle();
        assertEquals(5, timeline(activity).getAdapter().getItemCount());
        assertEquals("new", rows(activity).get(0));
    }

    @Test
    public void screenTakesTheStoredLanguageAndFollowsTheSystemByDefault() {
        // With no stored choice, the screen's locale equals the application's.
        Locale system = RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
        assertEquals(system, open().getResources().getConfiguration().locale);

        CommSharedUtil prefs = CommSharedUtil.getInstance(RuntimeEnvironment.getApplication());
        // Stores simplified Chinese. The finally block puts back follow-system even when an
        // assertion fails.
        prefs.putInt(MultiLanguageUtil.SAVE_LANGUAGE, LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
        try {
            ActMenu activity = open();
            assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().locale);
            // what the user reads: the strings and the clock
            assertEquals("日记", ((TextView) activity.findViewById(R.id.tv_main_diary)).getText().toString());
            // The default locale is changed too, which is what the clock formatting reads.
            assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        } finally {
            prefs.putInt(MultiLanguageUtil.SAVE_LANGUAGE, LanguageType.LANGUAGE_FOLLOW_SYSTEM);
        }
    }

    // The add button passes the tab's type name, and the editor that type needs.
    @Test
    public void addButtonOpensTheEditorForTheTabsType() {
        ActMenu activity = open();
        String[][] expected = {{"note", ActAdd.class.getName()}, {"todo", ActAddUpComing.class.getName()}, {"calendar", ActAdd.class.getName()}};
        int[] tabs = {-1, R.id.tv_main_upcoming, R.id.tv_main_schedule};
        for (int i = 0; i < tabs.length; i++) {
            // Each add click starts one activity, and getNextStartedActivity consumes it, so every
            // pass of the loop reads its own intent.
            if (tabs[i] != -1) click(activity, tabs[i]);
            click(activity, R.id.btAdd);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][1], intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra(BundleConstants.ADD_TYPE));
        }
    }

    // Tag, search text and tab filter together; clearing the search keeps the tag filter.
    @Test
    public void tagSearchAndTabFiltersCombine() {
        // N1, J1 and N2 carry the work tag, and N3 has none. On the notes tab with the work chip
        // active, only N1 and N2 qualify, because J1 is a journal entry.
        TagDaoUtils.getInstance().insertNoteTag(new NoteTag("work", "#ff0000"));
        long now = System.currentTimeMillis();
        seed("note", "N1", "report", "work #ff0000", now + 4 * DAY);
        seed("journal", "J1", "report", "work #ff0000", now + 3 * DAY);
        seed("note", "N2", "lunch", "work #ff0000", now + 2 * DAY);
        seed("note", "N3", "report", null, now + DAY);
        ActMenu activity = open();
        click(activity, R.id.tv_main_notes);
        click(activity, R.id.btTag);
        chip(activity.findViewById(R.id.allTagsFlowLayout), "work").performClick();
        settle();
        assertEquals(Arrays.asList("N1", "N2"), rows(activity));
        click(activity, R.id.btSearch);
        EditText search = activity.findViewById(R.id.etSearch);
        // "report" is in N1's text but not N2's, so only N1 remains while the tag and tab filters
        // still apply.
        search.setText("report");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("N1"), rows(activity));

        // An empty search drops only the text filter, so N1 and N2 return.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("N1", "N2"), rows(activity));
    }

    // A long press cancelled by lifting early does nothing; a past time is refused.
    @Test
    public void shortPressOpensNoDateDialogAndAPastTimeIsRefused() {
        // The note is dated a day ahead. A refused reschedule must leave this exact value in the
        // database.
        long date = System.currentTimeMillis() + DAY;
        seed("journal", "J", "j", null, date);
        ActMenu activity = open();
        View row = timeline(activity).getChildAt(0);
        // Down, 500 ms held, then up, then a further 1000 ms idle: no date dialog opens.
        // getLatestDialog may be null here, and instanceof is false for null, so the assertion
        // also holds when no dialog exists at all.
        touch(row, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(row, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectedDateDialog);

        // Held for 1000 ms with no up, the press opens the date dialog, which then has yesterday
        // selected.
        touch(row, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        ((DateTimePickerView) dialog.findViewById(R.id.datePickerView)).setSelectedDate(past);
        // Confirming a past time keeps the dialog open, shows the date_small_this_date toast and
        // leaves the stored date unchanged.
        dialog.findViewById(R.id.tv_dialog_dateSelected_confirm).performClick();
        settle();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.date_small_this_date), ShadowToast.getTextOfLatestToast());
        assertEquals(date, (long) NoteDaoUtils.getInstance().queryNoteList().get(0).date);
    }
}
