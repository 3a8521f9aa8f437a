/*
 * Runs the PendoUtils and DateUtils helpers on small fixed inputs and compares the exact strings,
 * lists and millisecond values they return. The calendar test then drives PendoUtils' calendar
 * calls through the application context's content resolver and reads the Events and Reminders
 * tables back. Two private helpers serve the tests: events finds a note's rows by the note id
 * stored in CUSTOM_APP_URI, and note builds a Note with only id, type and text filled. The
 * calendar checks rely on a second add for the same note id replacing that note's event rather
 * than adding another.
 */
package acs.zghl.com.pendo_project.utils;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.AddUpcomingBean;
import acs.zghl.com.pendo_project.bean.Note;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules underneath the editors: the stored text formats, the to-do filter, the day check
 * and the phone-calendar events kept per note.
 */
public class PendoUtilsTest extends AppTest {

    @Test
    public void todoItemsRoundTripThroughTheirMarkers() {
        // The four items cover every marker plus an empty and a null content, so both kinds of
        // blank text are round-tripped.
        List<AddUpcomingBean> items = Arrays.asList(new AddUpcomingBean(null, AddUpcomingBean.CHECKED, "a b"),
                new AddUpcomingBean(null, AddUpcomingBean.UNCHECKED, ""),
                new AddUpcomingBean(null, AddUpcomingBean.CROSSED, "c"),
                new AddUpcomingBean(null, AddUpcomingBean.UNCHECKED, null));
        String text = PendoUtils.addUpcomingBeanToString(items);
        // Each item is written as marker, space, content, and the items are joined by "\n" with no
        // trailing newline, so empty or null content still leaves "- [ ] " with its space.
        assertEquals("- [v] a b\n- [ ] \n- [-] c\n- [ ] ", text);
        // A limit of -1 keeps any trailing empty piece, so the line count can be compared with the
        // item count one for one.
        String[] lines = text.split("\n", -1);
        assertEquals(items.size(), lines.length);
        for (int i = 0; i < lines.length; i++) {
            AddUpcomingBean back = new AddUpcomingBean(lines[i]);
            assertEquals(items.get(i).type, back.type);
            // Null content is not preserved: it reads back as "", the same as an empty string.
            assertEquals(items.get(i).content == null ? "" : items.get(i).content, back.content);
        }
        // An empty list yields "", not a lone newline.
        assertEquals("", PendoUtils.addUpcomingBeanToString(new ArrayList<AddUpcomingBean>()));
    }

    @Test
    public void contentIsCutIntoTextAndImageTagsInOrder() {
        // The middle two tags touch with no text between them, and the last tag ends the string,
        // so these are the cases where empty text pieces could appear.
        String content = "start<img src=\"/a.jpg~~~u1\"/><img src=\"/b.jpg~~~u2\"/>middle<img src=\"/c.jpg~~~u3\"/>";
        List<String> parts = PendoUtils.cutStringByImgTag(content);
        // Touching tags stay separate parts and no empty strings are produced between them or
        // after the final tag: five parts, not six or seven.
        assertEquals(Arrays.asList("start", "<img src=\"/a.jpg~~~u1\"/>", "<img src=\"/b.jpg~~~u2\"/>", "middle",
                "<img src=\"/c.jpg~~~u3\"/>"), parts);
        // The src value is returned whole, including the "~~~" and what follows it.
        assertEquals("/b.jpg~~~u2", PendoUtils.getImgSrc(parts.get(2)));
        assertEquals(Collections.singletonList("plain text"), PendoUtils.cutStringByImgTag("plain text"));
        // A tag without a src attribute gives null rather than an empty string.
        assertNull(PendoUtils.getImgSrc("<img/>"));
        assertEquals("a_b", PendoUtils.listToUnderscoreString(Arrays.asList("a", "b")));
        assertEquals("", PendoUtils.listToString(new ArrayList<String>()));
    }

    @Test
    public void tagArrayRemoveAndUpdateKeepTheOthers() {
        String[] tags = {"Work red", "Home blue", "Gym green"};
        // The result is a comma-joined string, not an array: removing index 1 of 3 leaves "Work
        // red,Gym green".
        assertEquals("Work red,Gym green", PendoUtils.removeArray(tags, 1));
        assertEquals("Home blue,Gym green", PendoUtils.removeArray(tags, 0));
        // Removing the only entry gives "", with no stray comma.
        assertEquals("", PendoUtils.removeArray(new String[]{"Only one"}, 0));
        assertEquals("Work red,Home blue,Run pink", PendoUtils.updateArray(tags, 2, "Run pink"));
        // updateArray builds its string without writing into the array passed in, so tags[2] is
        // still "Gym green".
        assertEquals("Gym green", tags[2]);
    }

    @Test
    public void unfinishedTodosAreThoseWithAnUncheckedItem() {
        Note open = note("1", Note.Type.todo, "- [v] a\n- [ ] b");
        Note plain = note("2", Note.Type.todo, "no marker counts as unchecked");
        Note done = note("3", Note.Type.todo, "- [v] a\n- [-] b");
        Note journal = note("4", Note.Type.journal, "- [ ] not a to-do");
        Note empty = note("5", Note.Type.todo, "");
        // Only to-do notes with at least one "- [ ]" line or with no marker at all are kept, in
        // input order. The all-checked-or-crossed note, the journal note with an unchecked line
        // and the empty to-do note are all dropped.
        assertEquals(Arrays.asList(open, plain), PendoUtils.todoUnfinished(Arrays.asList(open, plain, done, journal, empty)));
    }

    @Test
    public void datesAndTodayCheck() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.IsToday(DateUtils.longToString(now, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM));
        // 86400000 ms is one day, so this is the same clock time yesterday.
        assertFalse(DateUtils.IsToday(DateUtils.longToString(now - 86400000L, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM));
        // 365 days on can land on the same month and day, so this checks that the year is compared
        // too.
        assertFalse(DateUtils.IsToday(DateUtils.longToString(now + 365 * 86400000L, DateUtils.formatYYMMDDHHMM), DateUtils.formatYYMMDDHHMM));
        // Unparseable text gives false rather than an exception.
        assertFalse(DateUtils.IsToday("not a date", DateUtils.formatYYMMDDHHMM));

        long minute = PendoUtils.stringToLong("2030-05-06 07:08", DateUtils.formatYYMMDDHHMM);
        // minute is the first millisecond of 07:08; 59999 ms later is still 07:08 in text.
        assertEquals("2030-05-06 07:08", DateUtils.date2string(new java.util.Date(minute + 59999)));
        // longToCalendar cuts to the format's precision: minute + 59999 comes back as exactly
        // minute.
        assertEquals(minute, PendoUtils.longToCalendar(minute + 59999, DateUtils.formatYYMMDDHHMM).getTimeInMillis());
        // The end time is one hour after the start: 3600000 ms.
        assertEquals(minute + 3600000L, PendoUtils.endTime(minute));
    }

    @Test
    public void calendarEventsAreKeptPerNoteAndReplaced() {
        Context context = LocalApplication.getInstance();
        long begin = PendoUtils.stringToLong("2030-05-06 07:08", DateUtils.formatYYMMDDHHMM);
        PendoUtils.addCalendarEvent(context, 1L, "Once", "first", begin, PendoUtils.endTime(begin));
        PendoUtils.addCalendarEvent(context, 2L, "Other", "kept", begin, PendoUtils.endTime(begin), "MONTHLY");
        // Note 1 is added a second time with a new title, a start one minute later and a day list
        // instead of a frequency.
        PendoUtils.addCalendarEvent(context, 1L, "Again", "second", begin + 60000, PendoUtils.endTime(begin + 60000), "MO,FR");

        try (Cursor one = events(context, 1L)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Again", one.getString(one.getColumnIndex(Events.TITLE)));
            // A day list becomes a weekly rule with BYDAY, while "MONTHLY" below becomes
            // FREQ=MONTHLY alone.
            assertEquals("FREQ=WEEKLY;BYDAY=MO,FR", one.getString(one.getColumnIndex(Events.RRULE)));
            // The duration is the end minus the start in seconds: 3600000 ms gives P3600S.
            assertEquals("P3600S", one.getString(one.getColumnIndex(Events.DURATION)));
        }
        try (Cursor two = events(context, 2L)) {
            two.moveToFirst();
            assertEquals("FREQ=MONTHLY", two.getString(two.getColumnIndex(Events.RRULE)));
        }

        // Only note 1's events should go; note 2's event and its reminder must stay.
        PendoUtils.deleteCalendarEvent(context, 1L);
        try (Cursor one = events(context, 1L); Cursor two = events(context, 2L);
             Cursor reminders = context.getContentResolver().query(Reminders.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, one.getCount());
            assertEquals(1, two.getCount());
            // Only one reminder row is left, so none outlive note 1's replaced or deleted events.
            assertEquals(1, reminders.getCount());
        }
    }

    /**
     * Matches the note id as text against CUSTOM_APP_URI; the caller must close the returned
     * cursor.
     */
    private static Cursor events(Context context, long noteId) {
        return context.getContentResolver().query(Events.CONTENT_URI, null, Events.CUSTOM_APP_URI + "=?",
                new String[]{String.valueOf(noteId)}, null);
    }

    private static Note note(String id, Note.Type type, String text) {
        // Every field other than id, type name and text is zero or empty, as the tests above never
        // read them.
        return new Note(id, 0L, "", 0L, "", "", "", text, 0.0, type.name(), "", "", "", 0L);
    }
}
