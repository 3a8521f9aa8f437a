/*
 * Maps Note entities to the NOTE table, whose 17 columns carry no NOT NULL constraint. Every
 * entity field is boxed: bindValues binds only the non-null ones, and readEntity turns NULL
 * columns back into null, so a null survives a write and a read. The row key is the numeric _id,
 * kept apart from the text ID column. Property ordinal n, table column n, statement slot n + 1 and
 * cursor offset + n all name the same field and must move together.
 */
package com.galnolio.greendao.gen;

import acs.zghl.com.pendo_project.bean.Note;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key that getKey and hasKey use; Id below is an ordinary TEXT column named ID
         * with no key or unique constraint.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        /**
         * UPDATE, DATE and END_DATE hold Long values as INTEGER; nothing here fixes their unit.
         */
        public final static Property Update = new Property(2, Long.class, "update", false, "UPDATE");
        /**
         * Title, Meta, Summary, Content, Text, Type, Tags, RepeatRule and RepeatMeta are TEXT
         * columns, written and read as plain strings.
         */
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Meta = new Property(5, String.class, "meta", false, "META");
        public final static Property MediaIDs = new Property(6, String.class, "mediaIDs", false, "MEDIA_IDS");
        public final static Property Summary = new Property(7, String.class, "summary", false, "SUMMARY");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Text = new Property(9, String.class, "text", false, "TEXT");
        /**
         * The only REAL column; it is bound with bindDouble and read with getDouble.
         */
        public final static Property FontSize = new Property(10, Double.class, "fontSize", false, "FONT_SIZE");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property Tags = new Property(12, String.class, "tags", false, "TAGS");
        public final static Property RepeatRule = new Property(13, String.class, "repeatRule", false, "REPEAT_RULE");
        public final static Property RepeatMeta = new Property(14, String.class, "repeatMeta", false, "REPEAT_META");
        public final static Property EndDate = new Property(15, Long.class, "endDate", false, "END_DATE");
        /**
         * A Boolean that can be null, true or false; it is stored as INTEGER 0 or 1, or NULL.
         */
        public final static Property Delete = new Property(16, Boolean.class, "delete", false, "DELETE");
    }


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are quoted because UPDATE and DELETE are SQL keywords. Only _id carries a
        // constraint, so any other column can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"UPDATE\" INTEGER," + // 2: update
                "\"TITLE\" TEXT," + // 3: title
                "\"DATE\" INTEGER," + // 4: date
                "\"META\" TEXT," + // 5: meta
                "\"MEDIA_IDS\" TEXT," + // 6: mediaIDs
                "\"SUMMARY\" TEXT," + // 7: summary
                "\"CONTENT\" TEXT," + // 8: content
                "\"TEXT\" TEXT," + // 9: text
                "\"FONT_SIZE\" REAL," + // 10: fontSize
                "\"TYPE\" TEXT," + // 11: type
                "\"TAGS\" TEXT," + // 12: tags
                "\"REPEAT_RULE\" TEXT," + // 13: repeatRule
                "\"REPEAT_META\" TEXT," + // 14: repeatMeta
                "\"END_DATE\" INTEGER," + // 15: endDate
                "\"DELETE\" INTEGER);"); // 16: delete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // Every field is boxed, so a null leaves its column NULL.
        stmt.clearBindings();
 
        // Slots are ordinal + 1: _id is slot 1, and delete, ordinal 16, is slot 17.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // The text id goes to slot 2 and never influences the key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Long update = entity.getUpdate();
        if (update != null) {
            stmt.bindLong(3, update);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(6, meta);
        }
 
        // This DAO stores mediaIDs as one string and does not split it.
        String mediaIDs = entity.getMediaIDs();
        if (mediaIDs != null) {
            stmt.bindString(7, mediaIDs);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }
 
        // content and text are separate TEXT columns, bound to slots 9 and 10.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }
 
        Double fontSize = entity.getFontSize();
        if (fontSize != null) {
            stmt.bindDouble(11, fontSize);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
 
        // tags likewise goes into one TEXT column, slot 13, without being parsed.
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(13, tags);
        }
 
        // repeatRule and repeatMeta bind to slots 14 and 15 and are stored exactly as given.
        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(14, repeatRule);
        }
 
        String repeatMeta = entity.getRepeatMeta();
        if (repeatMeta != null) {
            stmt.bindString(15, repeatMeta);
        }
 
        // endDate, like date, is bound as a long only when present.
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(16, endDate);
        }
 
        Boolean delete = entity.getDelete();
        if (delete != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(17, delete ? 1L: 0L);
        }
    }

    /**
     * Same field-by-field binding for the android SQLiteStatement; add or remove a column in both
     * overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Long update = entity.getUpdate();
        if (update != null) {
            stmt.bindLong(3, update);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(6, meta);
        }
 
        String mediaIDs = entity.getMediaIDs();
        if (mediaIDs != null) {
            stmt.bindString(7, mediaIDs);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }
 
        Double fontSize = entity.getFontSize();
        if (fontSize != null) {
            stmt.bindDouble(11, fontSize);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(13, tags);
        }
 
        String repeatRule = entity.getRepeatRule();
        if (repeatRule != null) {
            stmt.bindString(14, repeatRule);
        }
 
        String repeatMeta = entity.getRepeatMeta();
        if (repeatMeta != null) {
            stmt.bindString(15, repeatMeta);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(16, endDate);
        }
 
        Boolean delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(17, delete ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at offset + 0 and returns null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Arguments follow Note's constructor order, which must match column offsets 0 to 16.
        // Swapping two fields of the same type, such as title and meta, would still compile but
        // would load each value into the wrong field.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // update
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // meta
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mediaIDs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // summary
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // fontSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tags
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // repeatRule
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // repeatMeta
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // endDate
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // delete
        );
        // Creates a new Note per row; the overload below refreshes an existing object instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Overwrites every field in place, so a NULL column clears a value the entity held before.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMeta(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMediaIDs(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // fontSize comes back as a Double, or as null if no size was stored.
        entity.setFontSize(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTags(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRepeatRule(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRepeatMeta(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndDate(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        // getShort reads the 0 or 1 written by bindValues; any nonzero value counts as true.
        entity.setDelete(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /**
     * The new row id becomes the note's _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        // The text id is left unchanged; only _id takes the row id.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Note entity) {
        if(entity != null) {
            // Returns _id, not the text id from getId.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        // A note with a text id but no _id counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
