// Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric
// lacks. It offers one calendar and keeps what is written to the Calendars, Events and Reminders
// tables in an in-memory SQLite database. Register it with
// Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
package host.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * No calendar permission is checked here, while the platform provider requires READ_CALENDAR and
 * WRITE_CALENDAR.
 */
public class CalendarProvider extends ContentProvider {

    private static final String[] TABLES = {"Calendars", "Events", "Reminders"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // even codes: a table, odd codes: one row of it
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", 0);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", 1);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", 2);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", 3);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders", 4);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders/#", 5);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calendars.NAME + " TEXT, " + Calendars.ACCOUNT_NAME + " TEXT, "
                        + Calendars.ACCOUNT_TYPE + " TEXT, " + Calendars.OWNER_ACCOUNT + " TEXT, "
                        + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, " + Calendars.CALENDAR_COLOR + " INTEGER, "
                        + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, " + Calendars.VISIBLE + " INTEGER, "
                        + Calendars.SYNC_EVENTS + " INTEGER, " + Calendars.CALENDAR_TIME_ZONE + " TEXT, "
                        + Calendars.CAN_ORGANIZER_RESPOND + " INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, "
                        + Events.DESCRIPTION + " TEXT, " + Events.DTSTART + " INTEGER, "
                        + Events.DTEND + " INTEGER, " + Events.DURATION + " TEXT, " + Events.RRULE + " TEXT, "
                        + Events.EVENT_TIMEZONE + " TEXT, " + Events.HAS_ALARM + " INTEGER, "
                        + Events.CUSTOM_APP_PACKAGE + " TEXT, " + Events.CUSTOM_APP_URI + " TEXT)");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Reminders.EVENT_ID + " INTEGER, " + Reminders.MINUTES + " INTEGER, "
                        + Reminders.METHOD + " INTEGER)");

                // the phone's own calendar
                ContentValues calendar = new ContentValues();
                calendar.put(Calendars.NAME, "phone");
                calendar.put(Calendars.ACCOUNT_NAME, "phone");
                calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
                calendar.put(Calendars.OWNER_ACCOUNT, "phone");
                calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Calendar");
                calendar.put(Calendars.CALENDAR_COLOR, 0xFF2196F3);
                calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
                calendar.put(Calendars.VISIBLE, 1);
                calendar.put(Calendars.SYNC_EVENTS, 1);
                calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
                db.insert("Calendars", null, calendar);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        // Each table is read on its own; the platform's event rows also carry their calendar's
        // columns, which no query here can select.
        return helper.getReadableDatabase().query(TABLES[match / 2], projection, where(match, selection),
                args(uri, match, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are stored as given. The platform provider rejects an event without a calendar
        // id, start time or time zone, but nothing is checked here.
        long id = helper.getWritableDatabase().insert(TABLES[match(uri) / 2], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        return helper.getWritableDatabase().update(TABLES[match / 2], values, where(match, selection),
                args(uri, match, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(TABLES[match / 2], where(match, selection), args(uri, match, selectionArgs));
        // as on the phone, an event's reminders go with it
        db.delete("Reminders", Reminders.EVENT_ID + " NOT IN (SELECT _id FROM Events)", null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every uri, while the platform provider returns a MIME type for its
        // events and reminders uris.
        return null;
    }

    /** Closes the database; tests call it when they are done with the provider. */
    @Override
    public void shutdown() {
        helper.close();
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown calendar uri " + uri);
        }
        return match;
    }

    /** A row uri (odd code) adds "_id=?" to the caller's selection. */
    private static String where(int match, String selection) {
        if (match % 2 == 0) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id=?" : "(" + selection + ") AND _id=?";
    }

    private static String[] args(Uri uri, int match, String[] selectionArgs) {
        if (match % 2 == 0) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        args = Arrays.copyOf(args, args.length + 1);
        args[args.length - 1] = String.valueOf(ContentUris.parseId(uri));
        return args;
    }
}
