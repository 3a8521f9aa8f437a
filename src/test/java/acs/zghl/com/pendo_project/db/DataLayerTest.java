/*
 * Exercises the data layer directly, without any screen. One test writes a version-1 database file
 * by hand and checks that the app's DevOpenHelper upgrades it to the current schema while keeping
 * the rows. Other tests cover the query, update and delete rules of AddDaoUtils, NoteDaoUtils,
 * TagDaoUtils and MediaDaoUtils, including paging and tag, text and type filters. The last test
 * checks the separate LaDB store. Helpers build notes and media and turn result lists into strings
 * or lists, so that order and every field can be compared in one assertion.
 */
package acs.zghl.com.pendo_project.db;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.AddBean;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.bean.NoteTag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.galnolio.greendao.gen.DaoMaster;
import com.galnolio.greendao.gen.DaoSession;
import com.galnolio.greendao.gen.MediaDao;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The greenDAO database (upgrade, AddDaoUtils, the timeline's note / tag / media queries) and
 * LaDB's notes table.
 */
public class DataLayerTest extends AppTest {

    /** A version 1 file opened by the app's helper keeps its rows in the new schema. */
    @Test
    public void upgradeKeepsRows() {
        LocalApplication app = LocalApplication.getInstance();
        // The file is created with the plain Android API rather than through the app's helper, so
        // DevOpenHelper later finds an existing database that it did not make.
        SQLiteDatabase old = app.openOrCreateDatabase("old.db", 0, null);
        // Version 1: notes without CONTENT, tags without POSITION, media as now, no AddBean tables.
        old.execSQL("CREATE TABLE \"NOTE\" (\"_id\" INTEGER PRIMARY KEY, \"ID\" TEXT, \"DATE\" INTEGER, \"TEXT\" TEXT, \"TYPE\" TEXT)");
        old.execSQL("INSERT INTO \"NOTE\" VALUES (7, 'n7', 1234, 'kept text', 'todo')");
        old.execSQL("CREATE TABLE \"NOTE_TAG\" (\"_id\" INTEGER PRIMARY KEY, \"TAG_NAME\" TEXT, \"TAG_COLOR\" TEXT)");
        old.execSQL("INSERT INTO \"NOTE_TAG\" VALUES (3, 'work', '#FF0000')");
        // The media table is created with the current MediaDao DDL because its version-1 layout is
        // the same as now.
        MediaDao.createTable(new StandardDatabase(old), false);
        old.execSQL("INSERT INTO media_table (media_id, media_update_ts, media_date_ts, media_data_update_ts, media_x, media_y,"
                + " media_width, media_height, media_note_id) VALUES ('m1', 1, 2, 3, 0, 0, 10, 20, 'n7')");
        // Version 1 on the file is what makes the helper upgrade from 1 to SCHEMA_VERSION when it
        // opens it.
        old.setVersion(1);
        // Closed so that the helper opens the file itself and runs the upgrade.
        old.close();

        DevOpenHelper helper = new DevOpenHelper(app, "old.db");
        // getWritableDb opens the file and performs the upgrade before returning.
        Database db = helper.getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        try {
            Note note = session.getNoteDao().load(7L);
            assertEquals("n7", note.id);
            assertEquals(Long.valueOf(1234), note.date);
            assertEquals("kept text", note.text);
            assertEquals("todo", note.type);
            // CONTENT did not exist in version 1, so an upgraded row has NULL there.
            assertNull(note.content);
            NoteTag tag = session.getNoteTagDao().load(3L);
            assertEquals("work", tag.tagName);
            assertEquals("#FF0000", tag.tagColor);
            // POSITION is NOT NULL in the new schema, so the upgrade must give old rows a value;
            // the old tag reads back as 0.
            assertEquals(0, tag.position);
            Media media = session.getMediaDao().queryBuilder().unique();
            assertEquals("n7", media.noteID);
            assertEquals(20.0, media.height, 0);
            // The AddBean table did not exist before the upgrade; it starts empty and accepts an
            // insert.
            assertEquals(0, session.getAddBeanDao().count());
            session.getAddBeanDao().insert(new AddBean(null, 1, 5L));
            assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
            // sqlite_temp_master lists temporary tables; none may remain once the upgrade has
            // finished.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_temp_master WHERE type = 'table'", null);
            assertEquals(0, c.getCount());
            c.close();
        } finally {
            // This helper is not one of the app's own connections that AppTest closes, so it is
            // closed here.
            helper.close();
        }
    }

    /** AddDaoUtils stores, finds by type and id, orders newest first, updates, deletes. */
    @Test
    public void addDaoUtilsRules() {
        AddDaoUtils dao = AddDaoUtils.getInstance();
        // The beans are inserted out of time order, so the ordering checked below must come from
        // the queries.
        AddBean older = new AddBean(null, 1, 100L);
        AddBean newest = new AddBean(null, 2, 300L);
        AddBean middle = new AddBean(null, 1, 200L);
        for (AddBean bean : Arrays.asList(older, newest, middle)) {
            assertTrue(dao.insertAddBean(bean));
        }
        // Sorted by time, newest first: 300, 200, 100.
        assertEquals(Arrays.asList(300L, 200L, 100L), times(dao.queryTimeOrderList()));
        assertEquals(Arrays.asList(100L, 200L), times(dao.queryAddBeanListByType(1)));
        // Takes a raw WHERE clause with string arguments. Only the 300 bean is type 2 with time
        // above 150; the 200 bean is still type 1 at this point.
        assertEquals(Arrays.asList(300L), times(dao.queryWhereList("where time > ? and type = ?", new String[]{"150", "2"})));

        // middle becomes type 2, so its update must reach the stored row.
        middle.type = 2;
        assertTrue(dao.updateAddBean(middle));
        assertEquals(2, dao.queryAddBeanById(middle.getId()).type);
        // A bean with a null id has no row, so the update reports false.
        assertFalse(dao.updateAddBean(new AddBean(null, 3, 1L)));
        dao.deleteAddBean(older);
        assertNull(dao.queryAddBeanById(older.getId()));
        assertEquals(Arrays.asList(300L, 200L), times(dao.queryTimeOrderList()));
    }

    /** The timeline's queries: newest first, one type, and the tag / text / type combinations. */
    @Test
    public void timelineNoteQueries() {
        NoteDaoUtils dao = NoteDaoUtils.getInstance();
        // The dates put the notes in the order d (4000), b (3000), c (2000), a (1000).
        dao.insertNote(note("a", "journal", 1000L, "Trip", "by the sea", "work #FF0000"));
        dao.insertNote(note("b", "note", 3000L, "", "shopping list", "home #00FF00"));
        dao.insertNote(note("c", "note", 2000L, "", "work plan", "work #FF0000"));
        dao.insertNote(note("d", "todo", 4000L, "", "- [ ] milk", ""));

        // The first number is how many rows to skip and the second is how many to return: skip 0,
        // take 20 gives all four, "dbca".
        assertEquals("dbca", ids(dao.queryNoteList(0, 20)));
        assertEquals("bc", ids(dao.queryNoteListByType("note", 0, 20)));
        // Skipping 1 and taking 2 from "dbca" gives "bc".
        assertEquals("bc", ids(dao.queryNoteList(1, 2)));
        // The type filter is applied before skipping: the notes of type "note" are "bc", and
        // skipping 1 leaves "c".
        assertEquals("c", ids(dao.queryNoteListByType("note", 1, 5)));
        // A tag name matches the stored "name #color" strings; the two notes tagged work come back
        // newest first as "ca".
        assertEquals("ca", ids(dao.queryTagAndTypeList("work", "", "", 0, 20)));
        assertEquals("a", ids(dao.queryTagAndTypeList("work", "", "journal", 0, 20)));
        assertEquals("c", ids(dao.queryTagAndTypeList("work", "plan", "", 0, 20)));
        // Tag and text conditions are combined, so "home" together with "plan" matches nothing.
        assertEquals("", ids(dao.queryTagAndTypeList("home", "plan", "", 0, 20)));
        // Finds a through its title "Trip" despite the lower-case search text.
        assertEquals("a", ids(dao.queryTagAndTypeList("", "trip", "", 0, 20)));
        // Note a is excluded by the type "note", leaving "c".
        assertEquals("c", ids(dao.queryTagAndTypeList("", "work", "note", 0, 20)));
        // With both tag and text empty, a type alone selects nothing.
        assertEquals("", ids(dao.queryTagAndTypeList("", "", "note", 0, 20)));
        assertEquals("a", ids(dao.queryTagAndTypeList("work", "", "", 1, 5)));

        // Every one of the 17 fields comes back as stored; update and delete reach the row.
        Note full = new Note(null, "e", 5L, "T", 6L, "m", "x,y", "s", "<p>c</p>", "t", 14.5, "calendar", "g #000000", "WEEKLY", "r", 9L, true);
        dao.insertNote(full);
        full.text = "changed";
        assertTrue(dao.updateNote(full));
        // Clears the session's cache of loaded entities so the query rebuilds the note from the
        // stored row instead of returning the same object.
        LocalApplication.getInstance().getDaoSession().clear();
        Note back = dao.queryNoteIdAndType("e", "calendar");
        // "changed" coming back proves updateNote wrote the text to the row; the other fields must
        // survive the round trip unchanged.
        assertEquals(Arrays.asList(full.get_id(), "e", 5L, "T", 6L, "m", "x,y", "s", "<p>c</p>", "changed", 14.5, "calendar",
                "g #000000", "WEEKLY", "r", 9L, true), fields(back));
        assertTrue(dao.deleteNote(back));
        assertNull(dao.queryNoteIdAndType("e", "calendar"));
    }

    /** Tags: stored, renamed, listed, deleted; media: a batch skips ids already stored. */
    @Test
    public void tagsAndMediaRows() throws Exception {
        TagDaoUtils tags = TagDaoUtils.getInstance();
        NoteTag work = new NoteTag("work", "#FF0000");
        assertTrue(tags.insertNoteTag(work));
        assertTrue(tags.insertNoteTag(new NoteTag("home", "#00FF00")));
        // Renamed in memory; updateNoteTag must write the new name to the row.
        work.tagName = "job";
        assertTrue(tags.updateNoteTag(work));
        assertEquals("job", tags.queryTagById(work.getId()).tagName);
        // A raw WHERE clause with bound arguments; only the home tag has that color.
        assertEquals(1, tags.queryTagByNativeSql("where TAG_COLOR = ?", new String[]{"#00FF00"}).size());
        assertTrue(tags.deleteNoteTag(work));
        assertEquals(1, tags.queryNoteTagList().size());
        assertEquals("home", tags.queryNoteTagList().get(0).tagName);

        MediaDaoUtils media = MediaDaoUtils.getInstance();
        assertTrue(media.insertMedia(media("m1", "/a.jpg")));
        // The batch still reports true even though m1 is already stored.
        assertTrue(media.insertMediaList(Arrays.asList(media("m1", "/changed.jpg"), media("m2", "/b.jpg"))));
        // m1 keeps /a.jpg, so an id already stored is skipped, not replaced.
        assertEquals("/a.jpg", media.queryMediaById("m1").dataFilePath);
        assertEquals("m2", media.queryMediaPath("/b.jpg").id);
        // Rows can be deleted by media id and by file path.
        media.deleteMediaId("m1");
        assertNull(media.queryMediaById("m1"));
        media.deletePath("/b.jpg");
        assertNull(media.queryMediaById("m2"));

        // a media holding its decoded thumbnail still serializes
        Media shown = media("m3", "/c.jpg");
        // android.graphics.Bitmap is not Serializable, so writeObject only succeeds while Media
        // leaves this field out of what it serializes.
        shown.thumbImage = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(shown);
    }

    /** LaDB: a note comes back with the fields it was written with; the list hides soft deletes. */
    @Test
    public void laDbNoteRoundTrip() {
        LaDB laDB = LocalApplication.laDB;
        // LaDB takes the fields as separate values and has no content or _id parameter.
        laDB.upsertNote("n1", 11L, "Title", 22L, "meta", "m1,m2", "sum", "text", 16.0, "journal", "t #FFFFFF", "MONTHLY", "rm", 33L);
        laDB.upsertNote("n2", 12L, "", 44L, "", "", "", "newer", 0.0, "note", "", "", "", 0L);
        Note n = laDB.selectNoteWithId("n1");
        // _id and content come back null and delete comes back false, since LaDB does not store
        // the first two and the note is not deleted.
        assertEquals(Arrays.asList(null, "n1", 11L, "Title", 22L, "meta", "m1,m2", "sum", null, "text", 16.0, "journal",
                "t #FFFFFF", "MONTHLY", "rm", 33L, false), fields(n));
        // n2 is listed first because both of its time values are later than n1's.
        assertEquals("n2n1", ids(laDB.selectNotes()));
        assertEquals("n1", ids(laDB.selectNotesByTypes("journal")));
        // A soft delete hides n2 from selectNotes.
        laDB.softDeleteNote("n2");
        assertEquals("n1", ids(laDB.selectNotes()));
    }

    private static Note note(String id, String type, long date, String title, String text, String tags) {
        // The date fills both time arguments; tags use the stored "name #color" form.
        return new Note(id, date, title, date, "", "", "", text, 0.0, type, tags, "", "", 0L);
    }

    private static Media media(String id, String path) {
        return new Media(id, 1L, "", 1L, "", path, 1L, 0, 0, 0, 0, "n", "image", "");
    }

    private static List<Object> fields(Note n) {
        return Arrays.<Object>asList(n.get_id(), n.id, n.update, n.title, n.date, n.meta, n.mediaIDs, n.summary, n.content,
                n.text, n.fontSize, n.type, n.tags, n.repeatRule, n.repeatMeta, n.endDate, n.delete);
    }

    /**
     * Joining ids into one string, such as "dbca", checks membership and order in a single
     * comparison.
     */
    private static String ids(List<Note> notes) {
        StringBuilder out = new StringBuilder();
        for (Note note : notes) {
            out.append(note.id);
        }
        return out.toString();
    }

    private static List<Long> times(List<AddBean> beans) {
        List<Long> out = new ArrayList<>();
        for (AddBean bean : beans) {
            out.add(bean.time);
        }
        return out;
    }
}
