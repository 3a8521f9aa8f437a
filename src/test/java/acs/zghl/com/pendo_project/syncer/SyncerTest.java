/*
 * Checks Syncer's two-way sync between LaDB and a private CloudKit database reached through
 * DroidNubeKit. Tests seed cloud records plus one Meta record whose lines each give a record info,
 * a stamp and a deleted flag, then either start ActMenu or call Syncer.sync directly. Cloud
 * callbacks arrive on other threads, so answer and until turn them into blocking calls by polling
 * while the main looper runs. Records outlive a test, so emptyTheCloud deletes every record type
 * after each one.
 */
package acs.zghl.com.pendo_project.syncer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import acs.zghl.com.pendo_project.AppTest;
import acs.zghl.com.pendo_project.LocalApplication;
import acs.zghl.com.pendo_project.bean.Data;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Meta;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.main.ActMenu;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.moddity.droidnubekit.DroidNubeKit;
import net.moddity.droidnubekit.DroidNubeKitConstants;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.requests.DNKCallback;
import net.moddity.droidnubekit.requests.DNKRecordQueryRequest;
import net.moddity.droidnubekit.utils.DNKOperationType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Cloud sync against the CloudKit stand-in, which another phone is played into through
 * DroidNubeKit: its records plus the Meta record listing "info stamp [deleted]" entries.
 */
public class SyncerTest extends AppTest {
    private static final DroidNubeKitConstants.kDatabaseType DB = DroidNubeKitConstants.kDatabaseType.kPrivateDatabase;
    /**
     * Five bytes written as the image file, checked again after upload and after download.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};

    @Test
    public void actMenuSyncsLaDBWithTheCloud() throws Exception {
        LaDB db = LocalApplication.laDB;
        long now = System.currentTimeMillis();
        localNote("mine", now, "my text");
        // addNewMedia returns the generated media id, which names the media and data record infos
        // below.
        String mediaId = db.addNewMedia(imageFile().getPath(), ImageUtil.bytesToString(new byte[]{9}), 10d, 20d, 200d, 100d, "image", "mine");
        localNote("gone", now, "deleted elsewhere");
        // the note comes down before its media (Syncer's HashMap order of these record names)
        Note theirs = new Note("theirs", now / 1000, "", now, "", "img", "", "their text", 0d, "note", "", "", "", 0L);
        theirs.recordName = note("theirs");
        save(theirs);
        Media img = new Media("img", now / 1000, "", now, "", "", now / 1000, 1d, 1d, 1d, 1d, "theirs", "image", "");
        img.recordName = Record.makeRecordInfo("theirs", "img", false);
        save(img);
        // The Meta lists their note and its media, and marks "gone" as deleted, so the sync must
        // drop "gone" locally.
        putMeta(entry(note("theirs"), now, false), entry(img.recordName, now, false), entry(note("gone"), now, true));

        Robolectric.buildActivity(ActMenu.class).setup();
        // The upload is done once Meta lists the local note, its media record and its data record
        // (the true flag).
        final List<String> up = Arrays.asList(note("mine"), Record.makeRecordInfo("mine", mediaId, false), Record.makeRecordInfo("mine", mediaId, true));
        until(() -> metaEntries().keySet().containsAll(up));

        assertEquals("my text", cloudNote("mine").text);
        Data data = SyncerTest.<Data>cloud("Data").stream().filter(d -> mediaId.equals(d.id)).findFirst().get();
        try (InputStream in = new URL(data.data.downloadURL).openStream()) {
            byte[] bytes = new byte[16];
            // The data asset downloads as the five image bytes; the 16-byte buffer leaves room to
            // show nothing extra came.
            assertEquals(IMAGE.length, in.read(bytes));
        }
        assertEquals("their text", db.selectNoteWithId("theirs").text);
        // the media brought down with its note is listed once, and the note keeps its stamps
        assertEquals("img", db.selectNoteWithId("theirs").mediaIDs);
        // The seconds stamp comes back as milliseconds with the last three digits zero, e.g.
        // 1700000123456 gives 1700000123000.
        assertEquals(now / 1000 * 1000, (long) db.selectNoteWithId("theirs").update);
        assertEquals(now, (long) db.selectNoteWithId("theirs").date);
        assertNull(db.selectNoteWithId("gone"));
        // the Meta this phone rewrote still tells other phones that "gone" is deleted
        assertTrue(SyncerTest.<Meta>cloud("Meta").get(0).parseMeta().contains(entry(note("gone"), now, true)));
    }

    /** A data record info without a media id still names its note. */
    @Test
    public void noteDataRecordInfoParses() {
        localNote("n1", 1000L, "text");
        // The info has a null media id and the data flag set, and deleting it still removes note
        // "n1".
        Record.deleteLocalRecord(LocalApplication.laDB, Record.makeRecordInfo("n1", null, true));
        assertNull(LocalApplication.laDB.selectNoteWithId("n1"));
    }

    @Test
    public void whatGoesUpComesBackTheSame() throws Exception {
        LaDB db = LocalApplication.laDB;
        // The media data stamp below is stamp + 1000 = 1700000124456; after the round trip it is
        // 1700000124000, whole seconds.
        long stamp = 1700000123456L;
        localNote("n1", stamp, "round trip");
        String path = imageFile().getPath();
        db.upsertMedia("m1", stamp, "", stamp, "", path, stamp + 1000, 10d, 20d, 200d, 100d, "n1", "image", "");
        // An empty Meta record, so the cloud lists nothing before the first sync.
        putMeta();
        sync();
        // Three entries: the note, its media record and its data record.
        until(() -> metaEntries().size() == 3);
        assertEquals(5d, SyncerTest.<Media>cloud("Media").stream().filter(m -> "m1".equals(m.id)).findFirst().get().x, 0);

        // The note is deleted only locally; the Meta still lists it, so the next sync brings it
        // back.
        db.deleteNote("n1");
        sync();
        Note note = db.selectNoteWithId("n1");
        Media media = db.selectMediaWithId("m1");
        assertEquals("round trip", note.text);
        assertEquals(Arrays.asList(10d, 20d, 200d, 100d), Arrays.asList(media.x, media.y, media.width, media.height));
        assertEquals(1700000124000L, media.dataUpdate);
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(media.dataFilePath).toPath()));
    }

    @Test
    public void newerSideWinsComparedInSeconds() {
        LaDB db = LocalApplication.laDB;
        // Aligned to a whole second plus 500 ms, e.g. 1700000123000 + 500, so now - 500 is the
        // same second.
        long now = System.currentTimeMillis() / 1000 * 1000 + 500;
        localNote("a", now, "A local");
        localNote("b", now, "B local");
        localNote("c", now, "C local");
        // Cloud "a" is a minute older, "b" a minute newer, and "c" falls in the same second as
        // local, so the stamps are equal once in seconds.
        putMeta(entry(cloudNote("a", now - 60000, "A cloud"), now - 60000, false),
                entry(cloudNote("b", now + 60000, "B cloud"), now + 60000, false),
                entry(cloudNote("c", now - 500, "C cloud"), now - 500, false));
        sync();
        // Local "a" goes up with its stamp cut to seconds, which reads back as now - 500.
        until(() -> metaEntries().get(note("a")) == now - 500);

        assertEquals("A local", db.selectNoteWithId("a").text);
        assertEquals("A local", cloudNote("a").text);
        assertEquals("B cloud", db.selectNoteWithId("b").text);
        // (now + 60000) / 1000 × 1000 = now - 500 + 60000 = now + 59500.
        assertEquals(now + 59500, (long) db.selectNoteWithId("b").update);
        assertEquals("C local", db.selectNoteWithId("c").text);
        // Equal seconds leave both sides of "c" as they were.
        assertEquals("C cloud", cloudNote("c").text);
    }

    /** The cloud lives as long as the process: later tests start with it empty. */
    @After
    public void emptyTheCloud() {
        for (String type : new String[]{"Meta", "Note", "Media", "Data"}) {
            List<DNKObject> records = cloud(type);
            // FORCE_DELETE removes each record of this type found by the query.
            SyncerTest.<List<DNKObject>>answer(cb -> DroidNubeKit.modifyRecord(records, DNKOperationType.FORCE_DELETE, DB, cb));
        }
    }

    private static File imageFile() throws Exception {
        File file = File.createTempFile("image", ".jpg");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    private static void localNote(String id, long update, String text) {
        // The update stamp and the date get the same value.
        LocalApplication.laDB.upsertNote(id, update, "", update, "", "", "", text, 0d, "note", "", "", "", 0L);
    }

    private static String note(String id) {
        return Record.makeRecordInfo(id, null, false);
    }

    /** A note saved to the cloud by another phone (stamps there are in seconds); returns its info. */
    private static String cloudNote(String id, long update, String text) {
        Note note = new Note(id, update / 1000, "", update, "", "", "", text, 0d, "note", "", "", "", 0L);
        note.recordName = note(id);
        save(note);
        return note.recordName;
    }

    private static Note cloudNote(String id) {
        return SyncerTest.<Note>cloud("Note").stream().filter(n -> id.equals(n.id)).findFirst().get();
    }

    private static String entry(String recordInfo, long update, boolean deleted) {
        // Builds a Meta line with an empty first argument to makeName.
        return Record.makeName("", recordInfo, update, deleted);
    }

    private static void putMeta(String... entries) {
        Meta meta = new Meta();
        // A fixed record name, so each FORCE_UPDATE replaces the one Meta record; with no entries
        // its list is empty.
        meta.recordName = "meta";
        meta.recordNames = String.join("\n", entries);
        save(meta);
    }

    private static void save(DNKObject record) {
        SyncerTest.<List<DNKObject>>answer(cb -> DroidNubeKit.modifyRecord(record, DNKOperationType.FORCE_UPDATE, DB, cb));
    }

    /** The cloud Meta record's entries: record info -> stamp (ms). */
    private static Map<String, Long> metaEntries() {
        // Entries from more than one Meta record share one map, and a repeated info keeps the last
        // stamp read.
        Map<String, Long> entries = new HashMap<>();
        for (Meta meta : SyncerTest.<Meta>cloud("Meta")) {
            for (String name : meta.parseMeta()) {
                ModelUtil.Triplet<String, Long, Boolean> entry = Record.parseName(name);
                entries.put(entry.first, entry.second);
            }
        }
        return entries;
    }

    private static <T extends DNKObject> List<T> cloud(String recordType) {
        // Fetches every record of the given type from the private database.
        return SyncerTest.<List<T>>answer(cb -> DroidNubeKit.fetchRecordsByQuery(DNKRecordQueryRequest.queryWithRecordType(recordType), DB, cb));
    }

    /** Syncer.sync as ActMenu starts it; returns once its callback has answered success. */
    private static void sync() {
        final boolean[] done = {false};
        // A failure throws an AssertionError from the callback, and success sets the flag that
        // until() waits on.
        Syncer.sync(RuntimeEnvironment.getApplication(), LocalApplication.laDB, new ActMenu.SyncCallback() {
            @Override public void success() { done[0] = true; }
            @Override public void failure(Throwable error) { throw new AssertionError(error); }
        });
        until(() -> done[0]);
    }

    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<DNKCallback<T>> request) {
        // The flag sits apart from the answer because a successful answer may itself be null.
        final Object[] result = {null, false};
        request.accept(new DNKCallback<T>() {
            @Override public void success(T answer) { result[0] = answer; result[1] = true; }
            @Override public void failure(Throwable error) { throw new AssertionError(error); }
        });
        until(() -> (Boolean) result[1]);
        return (T) result[0];
    }

    /** Runs the main looper while Timer, AsyncTask and loopback HTTP threads work (20 s at most). */
    private static void until(BooleanSupplier check) {
        // The deadline is checked before each pass, so the test fails after 20 s instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!check.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The short sleep leaves the background threads time to deliver their results
                // between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
