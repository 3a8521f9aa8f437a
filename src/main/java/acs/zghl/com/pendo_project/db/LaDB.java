/*
 * Stores notes and their attached media in two SQLite tables and maps rows to Note and Media
 * objects. Each note row keeps a comma-separated list of its media ids, which the media writers
 * keep in step: inserting a new media row through upsertMedia appends its id, and deleteMedia
 * rebuilds the list from the media rows still linked to the note. Writes go through upsert methods
 * that look the row up by id, insert it when absent and then write it, always clearing the
 * soft-delete flag. Reads build objects from cursors that are closed before returning, and note
 * lists come newest date first.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.syncer.BaseUtil;
import acs.zghl.com.pendo_project.syncer.ImageUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaDB extends SQLiteOpenHelper {

    /**
     * The name and version go to SQLiteOpenHelper; raising the version makes onUpgrade drop and
     * recreate both tables, losing every stored row.
     */
    private static String DATABASE_NAME = "Items.db";
    private static int DATABASE_VERSION = 1;

    private String NOTE_TABLE_NAME = "notes_table";
    private String MEDIA_TABLE_NAME = "media_table";

    String NOTE_ID = "note_id";
    String NOTE_UPDATE_TS = "note_update_ts";
    String NOTE_TITLE = "note_title";
    String NOTE_DATE_TS = "note_date_ts";
    String NOTE_META = "note_meta";
    String NOTE_MEDIA_IDS = "note_media_ids";
    String NOTE_SUMMARY = "note_summary";
    String NOTE_TEXT = "note_text";
    String NOTE_FONT_SIZE = "note_font_size";
    String NOTE_TYPE = "note_type";
    String NOTE_TAGS = "note_tags";
    String NOTE_REPEAT_RULE = "note_repeat_rule";
    String NOTE_REPEAT_META = "note_repeat_meta";
    String NOTE_END_DATE_TS = "note_end_date_ts";

    /**
     * Soft-delete flag; booleans written through ContentValues are stored as 1 or 0, so the
     * queries below match live rows with "0".
     */
    String NOTE_IS_DELETED = "note_is_deleted";

    String MEDIA_ID = "media_id";
    String MEDIA_UPDATE_TS = "media_update_ts";
    String MEDIA_TITLE = "media_title";
    String MEDIA_DATE_TS = "media_date_ts";
    String MEDIA_META = "media_meta";
    String MEDIA_DATA_FILE_PATH = "media_data_file_path";
    String MEDIA_DATA_UPDATE_TS = "media_data_update_ts";
    String MEDIA_X = "media_x";
    String MEDIA_Y = "media_y";
    String MEDIA_WIDTH = "media_width";
    String MEDIA_HEIGHT = "media_height";
    String MEDIA_NOTE_ID = "media_note_id";
    String MEDIA_TYPE = "media_type";
    String MEDIA_THUMB = "media_thumb";

    String MEDIA_IS_DELETED = "media_is_deleted";

    /**
     * Column order matters here: genNote reads the first fourteen columns by position, so adding
     * or moving a column before the flag shifts every value it reads.
     */
    private String NOTES_SQL = "CREATE TABLE IF NOT EXISTS " + NOTE_TABLE_NAME + " (" +
            NOTE_ID + " text primary key, " +
            NOTE_UPDATE_TS + " INTEGER, " +
            NOTE_TITLE + " text, " +
            NOTE_DATE_TS + " INTEGER, " +
            NOTE_META + " text, " +
            NOTE_MEDIA_IDS + " text, " +
            NOTE_SUMMARY + " text, " +
            NOTE_TEXT + " text, " +
            NOTE_FONT_SIZE + " DOUBLE, " +
            NOTE_TYPE + " text, " +
            NOTE_TAGS + " text, " +
            NOTE_REPEAT_RULE + " text, " +
            NOTE_REPEAT_META + " text, " +
            NOTE_END_DATE_TS + " INTEGER, " +
            NOTE_IS_DELETED + " BOOLEAN );";


    /**
     * The thumbnail is kept as a BLOB; writers turn the thumb string into bytes and genMedia turns
     * the bytes back into a string, so both conversions must stay paired.
     */
    private String MEDIA_SQL = "CREATE TABLE IF NOT EXISTS " + MEDIA_TABLE_NAME + " (" +
            MEDIA_ID + " text primary key, " +
            MEDIA_UPDATE_TS + " INTEGER, " +
            MEDIA_TITLE + " text, " +
            MEDIA_DATE_TS + " INTEGER, " +
            MEDIA_META + " text, " +
            MEDIA_DATA_FILE_PATH + " text, " +
            MEDIA_DATA_UPDATE_TS + " INTEGER, " +
            MEDIA_X + " DOUBLE, " +
            MEDIA_Y + " DOUBLE, " +
            MEDIA_WIDTH + " DOUBLE, " +
            MEDIA_HEIGHT + " DOUBLE, " +
            MEDIA_NOTE_ID + " text, " +
            MEDIA_TYPE + " text, " +
            MEDIA_THUMB + " BLOB, " +
            MEDIA_IS_DELETED + " BOOLEAN );";


    public LaDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table untouched; onUpgrade also calls this after
        // dropping both tables.
        db.execSQL(NOTES_SQL);
        db.execSQL(MEDIA_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: both tables are dropped and rebuilt empty whatever the old and
        // new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + NOTE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MEDIA_TABLE_NAME);
        onCreate(db);
    }

    private Note genNote(Cursor c) {
        // Reads by column position, which works because every note query here passes a null
        // projection and gets all columns in table order; index 14, the delete flag, is not read
        // into the Note.
        return new Note(c.getString(0), c.getLong(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getDouble(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getLong(13));
    }

    private Media genMedia(Cursor c) {
        // Each column is looked up by name, so this mapping does not depend on the column order of
        // the table.
        return new Media(
                c.getString(c.getColumnIndex(MEDIA_ID)),
                c.getLong(c.getColumnIndex(MEDIA_UPDATE_TS)),
                c.getString(c.getColumnIndex(MEDIA_TITLE)),
                c.getLong(c.getColumnIndex(MEDIA_DATE_TS)),
                c.getString(c.getColumnIndex(MEDIA_META)),
                c.getString(c.getColumnIndex(MEDIA_DATA_FILE_PATH)),
                c.getLong(c.getColumnIndex(MEDIA_DATA_UPDATE_TS)),
                c.getDouble(c.getColumnIndex(MEDIA_X)),
                c.getDouble(c.getColumnIndex(MEDIA_Y)),
                c.getDouble(c.getColumnIndex(MEDIA_WIDTH)),
                c.getDouble(c.getColumnIndex(MEDIA_HEIGHT)),
                c.getString(c.getColumnIndex(MEDIA_NOTE_ID)),
                c.getString(c.getColumnIndex(MEDIA_TYPE)),
                ImageUtil.bytesToString(c.getBlob(c.getColumnIndex(MEDIA_THUMB)))
        );
    }

    /******************************************
     *      Note DB
     ******************************************/

    public List<Note> searchNotes(String term) {
        // Matches the term as a substring of title, text, type or tags, ignoring case, so "meet"
        // finds a title "Team Meeting"; the delete flag is not checked, so soft-deleted notes are
        // returned too.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = NOTE_TITLE + " LIKE ? COLLATE NOCASE OR " +
                NOTE_TEXT + " LIKE ? COLLATE NOCASE OR " +
                NOTE_TYPE + " LIKE ? COLLATE NOCASE OR " +
                NOTE_TAGS + " LIKE ? COLLATE NOCASE";
        // The term is bound as an argument rather than spliced into SQL, but % and _ inside it
        // still act as LIKE wildcards; an empty term gives "%%" and matches any note with one of
        // the four fields non-null.
        String[] selectionArgs = {
                "%" + term + "%",
                "%" + term + "%",
                "%" + term + "%",
                "%" + term + "%"
        };
        Cursor c = db.query(NOTE_TABLE_NAME, null, selection, selectionArgs, null, null, NOTE_DATE_TS + " DESC");

        List<Note> list = new ArrayList<>(c.getCount());
        // Rows are mapped in date order; the cursor is closed right after, so no Note keeps a
        // reference to it.
        while (!c.isClosed() && c.moveToNext()) {
            list.add(genNote(c));
        }
        c.close();

        return list;
    }

    public List<Note> selectNotes() {
        // Lists only notes whose flag is 0, newest NOTE_DATE_TS first.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = NOTE_IS_DELETED + " = ?";
        String[] selectionArgs = {"0"};
        Cursor c = db.query(NOTE_TABLE_NAME, null, selection, selectionArgs, null, null, NOTE_DATE_TS + " DESC");

        List<Note> list = new ArrayList<>(c.getCount());
        while (!c.isClosed() && c.moveToNext()) {
            list.add(genNote(c));
        }
        c.close();

        return list;
    }

    public List<Note> selectNotesByTypes(String type) {
        // Same as selectNotes but also needs an exact, case-sensitive type match, such as the name
        // of Note.Type.note.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = NOTE_IS_DELETED + " = ? AND " +
                NOTE_TYPE + " = ?";
        String[] selectionArgs = {
                "0",
                type
        };
        Cursor c = db.query(NOTE_TABLE_NAME, null, selection, selectionArgs, null, null, NOTE_DATE_TS + " DESC");

        List<Note> list = new ArrayList<>(c.getCount());
        while (!c.isClosed() && c.moveToNext()) {
            list.add(genNote(c));
        }
        c.close();

        return list;
    }


    public void softDeleteNote(String noteID) {
        // Only sets the flag, leaving the row and its media in place; a later upsertNote with the
        // same id writes the flag back to false.
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = NOTE_ID + " = ?";
        String[] selectionArgs = {noteID};

        ContentValues values = new ContentValues();
        values.put(NOTE_IS_DELETED, true);//true 软删除
        db.update(NOTE_TABLE_NAME, values, selection, selectionArgs);
    }

    public void deleteNote(String noteID) {
        // Removes the note's media rows first and then the note row itself; nothing is flagged,
        // both rows are gone for good.
        deleteMediasWithNoteId(noteID);

        SQLiteDatabase db = this.getWritableDatabase();
        String selection = NOTE_ID + " = ?";
        String[] selectionArgs = {noteID};
        db.delete(NOTE_TABLE_NAME, selection, selectionArgs);
    }

    public Note selectNoteWithId(String id) {
        // A null id returns null before the database is opened.
        if (id == null) {
            Log.e("", "selectNoteWithId null");
            return null;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        String selection = NOTE_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor c = db.query(NOTE_TABLE_NAME, null, selection, selectionArgs, null, null, null);

        // NOTE_ID is the primary key, so at most one row can match; an unknown id gives null,
        // while a soft-deleted note is still returned.
        if (!c.isClosed() && c.moveToNext()) {
            Note note = genNote(c);
            c.close();
            return note;
        }
        c.close();
        return null;
    }

    public String addNewNote() {
        // Creates an empty note with a fresh id, both timestamps set to now and the default note
        // type, and returns the id for the caller to load or edit.
        String id = BaseUtil.genUid();
        Long curTs = BaseUtil.curUpdate();
        String defaultType = Note.Type.note.name();
        upsertNote(id, curTs, "", curTs, "", "", "", "", 0d, defaultType, "", "", "", new Long(3));
        return id;
    }


    public Long updateNote(Note note, Boolean isDateTsCurTimestamp) {
        Long update = BaseUtil.curUpdate();
        // The update time is always now; the date becomes now as well only when the flag is true,
        // otherwise the note keeps its own date. A null flag fails on unboxing.
        Long dateTs = isDateTsCurTimestamp ? update : note.date;

        return upsertNote(note.id, update, note.title, dateTs, note.meta, note.mediaIDs, note.summary, note.text, note.fontSize, note.type, note.tags, note.repeatRule, note.repeatMeta, note.endDate);
    }

    public Long upsertNote(String id,
                           Long update,
                           String title,
                           Long date,
                           String meta,
                           String mediaIDs,
                           String summary,
                           String text,
                           Double fontSize,
                           String type,
                           String tags,
                           String repeatRule,
                           String repeatMeta,
                           Long endDate
    ) {
        // Every column is overwritten, the flag included, which is forced to false, so upserting a
        // soft-deleted note brings it back.
        ContentValues values = new ContentValues();
        values.put(NOTE_ID, id);
        values.put(NOTE_UPDATE_TS, update);
        values.put(NOTE_TITLE, title);
        values.put(NOTE_DATE_TS, date);
        values.put(NOTE_META, meta);
        values.put(NOTE_MEDIA_IDS, mediaIDs);
        values.put(NOTE_SUMMARY, summary);
        values.put(NOTE_TEXT, text);
        values.put(NOTE_FONT_SIZE, fontSize);
        values.put(NOTE_TYPE, type);
        values.put(NOTE_TAGS, tags);
        values.put(NOTE_REPEAT_RULE, repeatRule);
        values.put(NOTE_REPEAT_META, repeatMeta);
        values.put(NOTE_END_DATE_TS, endDate);
        values.put(NOTE_IS_DELETED, false);

        SQLiteDatabase db = this.getWritableDatabase();
        // This lookup, through its own readable handle, decides whether the row has to be inserted
        // first.
        Note note = selectNoteWithId(id);
        if (note == null) {//插入不存在的数据
            // There is no return here: after an insert the update below still runs and writes the
            // same values again.
            db.insert(NOTE_TABLE_NAME, null, values);
        }

        String selection = NOTE_ID + " = ?";
        String[] selectionArgs = {id};
        // Returns the number of rows updated, not a row id: 1 when the id existed or was just
        // inserted, 0 when neither holds.
        return new Long(db.update(NOTE_TABLE_NAME, values, selection, selectionArgs));
    }

    public void updateNoteDateTs(String id, Long date) {

        // Changes only the date column, leaving the update time and the flag as they were; an
        // unknown id changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = NOTE_ID + " = ?";
        String[] selectionArgs = {id};

        ContentValues values = new ContentValues();
        values.put(NOTE_DATE_TS, date);
        db.update(NOTE_TABLE_NAME, values, selection, selectionArgs);
    }

    /******************************************
     *      Media DB
     ******************************************/

    public ArrayList<Media> selectMedias() {
        // Returns every media row whose flag is 0, in no set order since no ORDER BY is given.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = MEDIA_IS_DELETED + " = ?";
        String[] selectionArgs = {"0"};
        Cursor c = db.query(MEDIA_TABLE_NAME, null, selection, selectionArgs, null, null, null);

        ArrayList<Media> list = new ArrayList<Media>(c.getCount());
        while (!c.isClosed() && c.moveToNext()) {
            list.add(genMedia(c));
        }
        c.close();
        return list;
    }

    public void softDeleteMedia(String mediaID) {
        // Only flags the row; the note's media id list still names it, and any later upsertMedia
        // for this id clears the flag again.
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = MEDIA_ID + " = ?";
        String[] selectionArgs = {mediaID};

        ContentValues values = new ContentValues();
        values.put(MEDIA_IS_DELETED, true);//true 软删除
        db.update(MEDIA_TABLE_NAME, values, selection, selectionArgs);
    }

    public void deleteMedia(String mediaID) {
        // The row is read before deletion so its note id is still known for rebuilding the note's
        // list afterwards.
        Media media = selectMediaWithId(mediaID);

        SQLiteDatabase db = this.getWritableDatabase();
        String selection = MEDIA_ID + " = ?";
        String[] selectionArgs = {mediaID};
        db.delete(MEDIA_TABLE_NAME, selection, selectionArgs);

        if (media != null) {
            // The list is rebuilt from the rows still stored; when the id was not found this step
            // is skipped.
            reloadNoteMediaIDs(media.noteID);
        }
    }

    public void deleteMediasWithNoteId(String noteId) {
        // Deletes rows only and leaves the note's media id list as it is; deleteNote calls this
        // before removing the note.
        SQLiteDatabase db = this.getWritableDatabase();
        String selection = MEDIA_NOTE_ID + " = ?";
        String[] selectionArgs = {noteId};
        db.delete(MEDIA_TABLE_NAME, selection, selectionArgs);
    }

    public Media selectMediaWithId(String id) {
        // At most one row matches the primary key; soft-deleted media are returned too, and an
        // unknown id gives null.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = MEDIA_ID + " = ?";
        String[] selectionArgs = {id};
        Cursor c = db.query(MEDIA_TABLE_NAME, null, selection, selectionArgs, null, null, null);

        if (!c.isClosed() && c.moveToNext()) {
            Media media = genMedia(c);
            c.close();
            return media;
        }
        c.close();
        return null;
    }

    public ArrayList<Media> selectMediasByNoteId(String noteId) {
        // Returns all media linked to the note, soft-deleted ones included, in no set order.
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = MEDIA_NOTE_ID + " = ?";
        String[] selectionArgs = {noteId};
        Cursor c = db.query(MEDIA_TABLE_NAME, null, selection, selectionArgs, null, null, null);

        ArrayList<Media> list = new ArrayList<Media>(c.getCount());
        while (!c.isClosed() && c.moveToNext()) {
            list.add(genMedia(c));
        }
        c.close();

        return list;
    }

    public String addNewMedia(
            String dataFilePath,
            String thumb,
            Double x,
            Double y,
            Double w,
            Double h,
            String type,
            String noteId) {
        // Creates a media row with a fresh id and its three timestamps set to now and returns the
        // id; through upsertMedia the id is also appended to the note's list.
        String id = BaseUtil.genUid();
        Long curTs = BaseUtil.curUpdate();
        upsertMedia(id, curTs, "", curTs, "", dataFilePath, curTs, x, y, w, h, noteId, type, thumb);
        return id;
    }

    public Long upsertMedia(Media media) {
        // Only the update timestamp is refreshed; every other field, dataUpdate included, comes
        // from the object.
        Long update = BaseUtil.curUpdate();
        return upsertMedia(media.id, update, media.title, media.date, media.meta, media.dataFilePath, media.dataUpdate, media.x, media.y, media.width, media.height, media.noteID, media.type, media.thumb);
    }
    public Long upsertMedia2(Media media) {

        // Stores only id, timestamps, file path and thumb: title, meta, note id and type become
        // empty, position and size become 0, and no note's media id list is changed.
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, media.id);
        values.put(MEDIA_UPDATE_TS, media.update);
        values.put(MEDIA_TITLE, "");
        values.put(MEDIA_DATE_TS, media.date);
        values.put(MEDIA_META, "");
        values.put(MEDIA_DATA_FILE_PATH, media.dataFilePath);
        values.put(MEDIA_DATA_UPDATE_TS, media.dataUpdate);
        values.put(MEDIA_X, 0);
        values.put(MEDIA_Y, 0);
        values.put(MEDIA_WIDTH, 0);
        values.put(MEDIA_HEIGHT, 0);
        values.put(MEDIA_NOTE_ID, "");
        values.put(MEDIA_TYPE, "");
        values.put(MEDIA_THUMB, ImageUtil.getInstance().stringToBytes(media.thumb));
        values.put(MEDIA_IS_DELETED, false);

        SQLiteDatabase db = this.getWritableDatabase();
        Media storedMedia = selectMediaWithId(media.id);
        if (storedMedia == null) {
            // Returns the new row id, or -1 on failure, here but the number of updated rows below.
            return db.insert(MEDIA_TABLE_NAME, null, values);
        }

        String selection = MEDIA_ID + " = ?";
        String[] selectionArgs = {media.id};
        return new Long(db.update(MEDIA_TABLE_NAME, values, selection, selectionArgs));
    }
    public Long upsertMedia(String id,
                            Long update,
                            String title,
                            Long date,
                            String meta,
                            String dataFilePath,
                            Long dataUpdate,
                            Double x,
                            Double y,
                            Double width,
                            Double height,
                            String noteID,
                            String type,
                            String thumb
    ) {

        // The thumb string is turned into bytes for the BLOB column; the flag is forced to false,
        // so this also restores a soft-deleted row.
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, id);
        values.put(MEDIA_UPDATE_TS, update);
        values.put(MEDIA_TITLE, title);
        values.put(MEDIA_DATE_TS, date);
        values.put(MEDIA_META, meta);
        values.put(MEDIA_DATA_FILE_PATH, dataFilePath);
        values.put(MEDIA_DATA_UPDATE_TS, dataUpdate);
        values.put(MEDIA_X, x);
        values.put(MEDIA_Y, y);
        values.put(MEDIA_WIDTH, width);
        values.put(MEDIA_HEIGHT, height);
        values.put(MEDIA_NOTE_ID, noteID);
        values.put(MEDIA_TYPE, type);
        values.put(MEDIA_THUMB, ImageUtil.getInstance().stringToBytes(thumb));
        values.put(MEDIA_IS_DELETED, false);

        SQLiteDatabase db = this.getWritableDatabase();
        Media media = selectMediaWithId(id);
        if (media == null) {
            // Only a fresh insert links the media to its note; updating an existing row, even with
            // a different noteID, leaves every note's list as it was.
            long row = db.insert(MEDIA_TABLE_NAME, null, values);
            addMediaIDToNote(id, noteID);
            // The insert path returns a row id, the update path below a row count.
            return row;
        }

        String selection = MEDIA_ID + " = ?";
        String[] selectionArgs = {id};
        return new Long(db.update(MEDIA_TABLE_NAME, values, selection, selectionArgs));
    }


    /**
     * Appends one id to the note's comma-separated list: "a1" plus "b2" gives "a1,b2". Nothing
     * happens when the note does not exist or already lists the id.
     */
    private void addMediaIDToNote(String mediaID, String noteID) {
        Note note = selectNoteWithId(noteID);
        // Splitting on commas compares whole ids, so "a1" is not taken as present in "a12,b2".
        if (note != null && (note.mediaIDs == null || !Arrays.asList(note.mediaIDs.split(",")).contains(mediaID))) {
            if (note.mediaIDs != null && !note.mediaIDs.isEmpty()) {
                note.mediaIDs = note.mediaIDs + "," + mediaID;
            } else {
                note.mediaIDs = mediaID;
            }

            // Goes through updateNote, so the update time becomes now, the date too for notes of
            // the plain note type, and the delete flag is cleared.
            updateNote(note, Note.Type.note.name().equals(note.type));
        }
    }

    private void reloadNoteMediaIDs(String noteId) {
        // Rebuilds the list from scratch: media "a1", "b2", "c3" give "a1,b2,c3", and no media
        // give "". A missing note is skipped.
        Note note = selectNoteWithId(noteId);

        if (note != null) {
            ArrayList<Media> medias = selectMediasByNoteId(noteId);
            StringBuilder newMediaIDs = new StringBuilder();
            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                newMediaIDs.append(media.id);
                // A comma goes between ids only, never after the last one.
                if (i < medias.size() - 1) newMediaIDs.append(",");
            }
            note.mediaIDs = newMediaIDs.toString();
            updateNote(note, Note.Type.note.name().equals(note.type));
        }
    }
}
