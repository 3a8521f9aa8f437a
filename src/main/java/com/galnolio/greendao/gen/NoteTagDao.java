/*
 * Maps NoteTag entities to the SQLite table NOTE_TAG through greenDAO. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into statement parameters 1 to 4, and
 * the readEntity methods read cursor columns offset+0 to offset+3. The column order must therefore
 * agree in four places: the Properties ordinals, the CREATE TABLE statement, the 1-based bind
 * indices and the 0-based cursor offsets. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.galnolio.greendao.gen;

import acs.zghl.com.pendo_project.bean.NoteTag;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_TAG".
*/
public class NoteTagDao extends AbstractDao<NoteTag, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, because those
     * methods build their SQL without using this constant.
     */
    public static final String TABLENAME = "NOTE_TAG";

    /**
     * Properties of entity NoteTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in SQLite's "_id" column. Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TagName = new Property(1, String.class, "tagName", false, "TAG_NAME");
        public final static Property TagColor = new Property(2, String.class, "tagColor", false, "TAG_COLOR");
        /**
         * A primitive int, so the column is NOT NULL; it is always bound and always read with
         * getInt, with no null check.
         */
        public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
    }


    public NoteTagDao(DaoConfig config) {
        super(config);
    }
    
    public NoteTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the id an alias of SQLite's rowid, so inserting a NULL
        // id gets a fresh rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_NAME\" TEXT," + // 1: tagName
                "\"TAG_COLOR\" TEXT," + // 2: tagColor
                "\"POSITION\" INTEGER NOT NULL );"); // 3: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteTag entity) {
        // The null checks below skip binding rather than binding NULL, so they only give NULL
        // after this clear. Without it, a statement reused for a second entity would keep the
        // first entity's value in any field that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), which lets SQLite assign the rowid that
        // updateKeyAfterInsert then reads back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(3, tagColor);
        }
        // Position is bound unconditionally, matching the NOT NULL column.
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteTag entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; both
        // overloads must stay in step with the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(3, tagColor);
        }
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets greenDAO read this entity's columns when they do not start at column 0
        // of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteTag readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull, so a NULL column becomes a Java null rather than
        // whatever getLong or getString would return for it.
        NoteTag entity = new NoteTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tagName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tagColor
            cursor.getInt(offset + 3) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteTag entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoteTag entity, long rowId) {
        // Because _id aliases rowid, the row id is the key: inserting into an empty table with a
        // null id gives rowId 1, which is stored on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteTag entity) {
        // Returns null both for a null entity and for an entity that has never been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteTag entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update calls for this entity type.
        return true;
    }
    
}
