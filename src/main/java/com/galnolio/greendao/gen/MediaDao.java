/*
 * Maps Media objects to rows of media_table and back through the greenDAO base class. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets all describe the same seventeen columns in the same order. A column added or moved must
 * therefore be changed in all four places together. The table has no primary key, so the key hooks
 * at the end report none: no key is read, returned or written back after insert.
 */
package com.galnolio.greendao.gen;

import acs.zghl.com.pendo_project.bean.Media;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "media_table".
*/
public class MediaDao extends AbstractDao<Media, Void> {

    /**
     * The same table name is written out literally in createTable and dropTable, so all three must
     * agree.
     */
    public static final String TABLENAME = "media_table";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal, 0 to 16, is the cursor offset used in readEntity and is one less than the
         * bind index. The last argument is the real column name that query conditions use. No
         * property is flagged as a primary key, since the fourth argument is false throughout.
         */
        public final static Property RecordName = new Property(0, String.class, "recordName", false, "RECORD_NAME");
        public final static Property RecordChangeTag = new Property(1, String.class, "recordChangeTag", false, "RECORD_CHANGE_TAG");
        public final static Property Id = new Property(2, String.class, "id", false, "media_id");
        /**
         * The long and double properties map to NOT NULL columns, so these columns always receive
         * the getter's value and never NULL.
         */
        public final static Property Update = new Property(3, long.class, "update", false, "media_update_ts");
        public final static Property Title = new Property(4, String.class, "title", false, "media_title");
        public final static Property Date = new Property(5, long.class, "date", false, "media_date_ts");
        public final static Property Meta = new Property(6, String.class, "meta", false, "media_meta");
        public final static Property DataFilePath = new Property(7, String.class, "dataFilePath", false, "media_data_file_path");
        public final static Property DataUpdate = new Property(8, long.class, "dataUpdate", false, "media_data_update_ts");
        public final static Property X = new Property(9, double.class, "x", false, "media_x");
        public final static Property Y = new Property(10, double.class, "y", false, "media_y");
        public final static Property Width = new Property(11, double.class, "width", false, "media_width");
        public final static Property Height = new Property(12, double.class, "height", false, "media_height");
        public final static Property NoteID = new Property(13, String.class, "noteID", false, "media_note_id");
        public final static Property Type = new Property(14, String.class, "type", false, "media_type");
        public final static Property Thumb = new Property(15, String.class, "thumb", false, "media_thumb");
        public final static Property IsDeleted = new Property(16, String.class, "isDeleted", false, "media_is_deleted");
    }


    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when media_table already exists, so it
        // can be repeated safely; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order. Primitive fields get NOT NULL columns
        // and text fields stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"media_table\" (" +
                "\"RECORD_NAME\" TEXT," + // 0: recordName
                "\"RECORD_CHANGE_TAG\" TEXT," + // 1: recordChangeTag
                "\"media_id\" TEXT," + // 2: id
                "\"media_update_ts\" INTEGER NOT NULL ," + // 3: update
                "\"media_title\" TEXT," + // 4: title
                "\"media_date_ts\" INTEGER NOT NULL ," + // 5: date
                "\"media_meta\" TEXT," + // 6: meta
                "\"media_data_file_path\" TEXT," + // 7: dataFilePath
                "\"media_data_update_ts\" INTEGER NOT NULL ," + // 8: dataUpdate
                "\"media_x\" REAL NOT NULL ," + // 9: x
                "\"media_y\" REAL NOT NULL ," + // 10: y
                "\"media_width\" REAL NOT NULL ," + // 11: width
                "\"media_height\" REAL NOT NULL ," + // 12: height
                "\"media_note_id\" TEXT," + // 13: noteID
                "\"media_type\" TEXT," + // 14: type
                "\"media_thumb\" TEXT," + // 15: thumb
                "\"media_is_deleted\" TEXT);"); // 16: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true there is no error when the table is absent. Dropping the table
        // deletes every stored Media row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"media_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        // The statement can be reused for several entities, and a null field skips its bind.
        // Without this clear, the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Property ordinal: recordName is ordinal 0
        // and slot 1, and isDeleted is ordinal 16 and slot 17.
        String recordName = entity.getRecordName();
        if (recordName != null) {
            stmt.bindString(1, recordName);
        }
 
        String recordChangeTag = entity.getRecordChangeTag();
        if (recordChangeTag != null) {
            stmt.bindString(2, recordChangeTag);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(4, entity.getUpdate());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getDate());
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(7, meta);
        }
 
        String dataFilePath = entity.getDataFilePath();
        if (dataFilePath != null) {
            stmt.bindString(8, dataFilePath);
        }
        stmt.bindLong(9, entity.getDataUpdate());
        // Position and size are bound as doubles into the REAL columns, slots 10 to 13.
        stmt.bindDouble(10, entity.getX());
        stmt.bindDouble(11, entity.getY());
        stmt.bindDouble(12, entity.getWidth());
        stmt.bindDouble(13, entity.getHeight());
 
        String noteID = entity.getNoteID();
        if (noteID != null) {
            stmt.bindString(14, noteID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(16, thumb);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(17, isDeleted);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the raw Android statement type. The
     * two bodies must stay identical, or stored rows would differ depending on which path the base
     * class takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        // Cleared for the same reason as above, so that skipped null fields reach the row as NULL.
        stmt.clearBindings();
 
        String recordName = entity.getRecordName();
        if (recordName != null) {
            stmt.bindString(1, recordName);
        }
 
        String recordChangeTag = entity.getRecordChangeTag();
        if (recordChangeTag != null) {
            stmt.bindString(2, recordChangeTag);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        stmt.bindLong(4, entity.getUpdate());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getDate());
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(7, meta);
        }
 
        String dataFilePath = entity.getDataFilePath();
        if (dataFilePath != null) {
            stmt.bindString(8, dataFilePath);
        }
        stmt.bindLong(9, entity.getDataUpdate());
        stmt.bindDouble(10, entity.getX());
        stmt.bindDouble(11, entity.getY());
        stmt.bindDouble(12, entity.getWidth());
        stmt.bindDouble(13, entity.getHeight());
 
        String noteID = entity.getNoteID();
        if (noteID != null) {
            stmt.bindString(14, noteID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(16, thumb);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(17, isDeleted);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Media readEntity(Cursor cursor, int offset) {
        Media entity = new Media(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordChangeTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.getLong(offset + 3), // update
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getLong(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // meta
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataFilePath
            cursor.getLong(offset + 8), // dataUpdate
            cursor.getDouble(offset + 9), // x
            cursor.getDouble(offset + 10), // y
            cursor.getDouble(offset + 11), // width
            cursor.getDouble(offset + 12), // height
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // noteID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumb
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setRecordName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRecordChangeTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdate(cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
        entity.setMeta(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataUpdate(cursor.getLong(offset + 8));
        entity.setX(cursor.getDouble(offset + 9));
        entity.setY(cursor.getDouble(offset + 10));
        entity.setWidth(cursor.getDouble(offset + 11));
        entity.setHeight(cursor.getDouble(offset + 12));
        entity.setNoteID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumb(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsDeleted(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(Media entity, long rowId) {
        // This method is empty, because Media has no @Id property / no single keys
        return null;
    }
    
    @Override
    public Void getKey(Media entity) {
       return null;
    }

    @Override
    public boolean hasKey(Media entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
