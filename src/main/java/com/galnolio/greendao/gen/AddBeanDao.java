/*
 * Maps AddBean entities to the three-column ADD_BEAN table for greenDAO: _id, TYPE and TIME. On
 * write, bindValues puts the entity's fields into statement slots 1 to 3, and updateKeyAfterInsert
 * copies the new row id back. On read, readEntity pulls the fields from a cursor starting at a
 * given column offset. Property ordinal n, table column n, slot n + 1 and cursor offset + n must
 * stay in step, so changing one means changing all four.
 */
package com.galnolio.greendao.gen;

import acs.zghl.com.pendo_project.bean.AddBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_BEAN".
*/
public class AddBeanDao extends AbstractDao<AddBean, Long> {

    public static final String TABLENAME = "ADD_BEAN";

    /**
     * Properties of entity AddBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long, so null can mean the entity has no row id yet; it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public AddBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AddBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddBean entity) {
        // Clearing first makes a null id leave slot 1 as NULL rather than a value from an earlier
        // use of the statement; SQLite then assigns the INTEGER PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type and time are primitives, so they are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTime());
    }

    /**
     * Same binding for the android SQLiteStatement; the two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's data starts in the row, so _id is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddBean readEntity(Cursor cursor, int offset) {
        AddBean entity = new AddBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddBean entity, int offset) {
        // Overwrites an existing entity in place instead of constructing a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
