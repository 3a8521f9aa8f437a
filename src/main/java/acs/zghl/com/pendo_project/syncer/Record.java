/*
 * Builds and parses the strings that name synced records and identify local records. makeName and
 * parseName encode an identifier, uid, update time in seconds and an optional deleted flag joined
 * by "___". makeRecordInfo and Info.getInstance encode a note id, optional media id and data flag
 * using "_" and "__". deleteLocalRecord parses record info and removes either the media or the
 * note from LaDB.
 */
package acs.zghl.com.pendo_project.syncer;

import acs.zghl.com.pendo_project.db.LaDB;

import android.util.Log;

public class Record {
    private static String dataSuffix = "data";
    private static String deletedSuffix = "deleted";
    private static String separator = "_";
    private static String doubleSeparator = "__";
    private static String tripleSeparator = "___";
    private static String mediaPrefix = "media";
    private static String notePrefix = "note";

    // name = identifier___uid___ts[___deleted]
    static String makeName(String identifier,
                                  String uid,
                                  Long updatedTS,
                                  Boolean deleted)
    {
        StringBuilder name = new StringBuilder();
        name.append(identifier);
        name.append(tripleSeparator);
        name.append(uid);
        name.append(tripleSeparator);
        // The time is stored in seconds, so a round trip through parseName truncates it: 1500 ms
        // is written as 1 and parses back as 1000.
        name.append(Long.toString((BaseUtil.convertUpdateToSecs(updatedTS))));

        if (deleted) {
            name.append(tripleSeparator);
            name.append(deletedSuffix);
        }

        return name.toString();
    }

    static ModelUtil.Triplet<String, Long, Boolean> parseName(String name) {
        if (name == null || name.isEmpty()) return null;

        // The identifier in parts[0] is dropped; a uid that itself contains "___" shifts the later
        // parts.
        String[] parts = name.split(tripleSeparator);
        if (parts.length < 3) {
            Log.d("name invalid: ", name);
            return null;
        }

        // Any fourth part other than "deleted" gives false.
        Boolean deleted = parts.length > 3 && deletedSuffix.equals(parts[3]);
        // A non-numeric time part makes Long.parseLong throw NumberFormatException out of this
        // method.
        return new ModelUtil.Triplet<>(parts[1],
                                       BaseUtil.convertUpdateFromSecs(Long.parseLong(parts[2])),
                                       deleted);
    }

    static String makeRecordInfo(String noteId, String mediaId, Boolean data) {
        StringBuilder recordInfo = new StringBuilder(notePrefix);
        recordInfo.append(separator);
        recordInfo.append(noteId);

        if (mediaId != null && !mediaId.isEmpty()) {
            recordInfo.append(doubleSeparator);
            recordInfo.append(mediaPrefix);
            recordInfo.append(separator);
            recordInfo.append(mediaId);
        }

        // ("n1", "m1", true) gives "note_n1__media_m1_data"; ("n1", null, false) gives "note_n1".
        if (data) {
            recordInfo.append(separator);
            recordInfo.append(dataSuffix);
        }

        return recordInfo.toString();
    }

    static void deleteLocalRecord(LaDB db, String recordInfo) {
        Info info = Info.getInstance(recordInfo);
        // Unparsable info yields an Info with both ids null, which sends null to deleteNote.
        if (info.mediaId != null) {
            db.deleteMedia(info.mediaId);
        }
        else {
            db.deleteNote(info.noteId);
        }
    }

    /**
     * Parsed form of record info; the private no-argument constructor gives the failure result,
     * with both ids null and isData false.
     */
    static class Info {
        String noteId = null;
        String mediaId = null;
        Boolean isData = false;

        private Info() {}

        private Info(String noteId, String mediaId, Boolean isData) {
            this.noteId = noteId;
            this.mediaId = mediaId;
            this.isData = isData;
        }

        /**
         * Non-static, so it needs an existing Info, whose fields it ignores.
         */
        Info getInstance(String noteId, String mediaId, Boolean isData) {
            return new Info(noteId, mediaId, isData);
        }

        // note_<noteId>[_data] or note_<noteId>__media_<mediaId>[_data]
        static Info getInstance(String recordInfo) {
            // "note_a__media_b_data" splits into "note_a" and "media_b_data".
            String[] items = recordInfo.split(Record.doubleSeparator);
            if (items.length <= 0) {
                Log.d("record info invalid: ", recordInfo);
                return new Info();
            }

            String[] args = items[0].split(Record.separator);
            // Requires a prefix and an id, plus "data" when makeRecordInfo had no media id, so an
            // id containing "_" fails. The prefix word itself is not checked.
            if (args.length != 2 && !(args.length == 3 && Record.dataSuffix.equals(args[2]))) {
                Log.d("note info invalid: ", items[0]);
                return new Info();
            }

            // An empty id, as in "note_", leaves only one part after split and fails the count
            // check first.
            String noteId = args[1];
            if (noteId == null || noteId.isEmpty()) {
                Log.d("note id invalid: ", noteId);
                return new Info();
            }

            String mediaId = null;
            // A third note part is already known to be the data suffix here; a media part can
            // still set the flag.
            Boolean isData = args.length == 3;
            if (items.length > 1) {
                // "media_b_data" gives [media, b, data]; the prefix word is not checked, and extra
                // "__" groups are ignored.
                args = items[1].split(Record.separator);
                if (args.length < 2) {
                    Log.d("media info invalid: ", items[1]);
                    return new Info();
                }

                mediaId = args[1];
                if (args.length > 2) {
                    if (!Record.dataSuffix.equals(args[2])) {
                        Log.d("media info invalid: ", items[1]);
                        return new Info();
                    } else {
                        isData = true;
                    }
                }
            }

            return new Info(noteId, mediaId, isData);
        }
    }
}
