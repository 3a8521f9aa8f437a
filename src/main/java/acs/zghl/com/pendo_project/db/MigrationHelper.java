package acs.zghl.com.pendo_project.db;

import android.database.Cursor;

import com.galnolio.greendao.gen.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库升级时保留数据：先把各表复制到临时表，按新结构重建，再把新旧共有的列复制回去。
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class.
            tables.add(new DaoConfig(db, daoClass).tablename);
        }

        // 1. 复制到临时表 (a table missing from the old version has nothing to keep)
        List<String> copied = new ArrayList<>();
        for (String table : tables) {
            if (tableExists(db, table)) {
                // Removes a leftover temp table from an earlier run, so CREATE ... AS cannot fail
                // on an existing name.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                // TEMPORARY keeps the copy out of the main database; it lasts only for this
                // connection.
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
                copied.add(table);
            }
            // Dropped even when nothing was copied, because createAllTables with true only creates
            // missing tables and would otherwise keep the old structure.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }

        // 2. 按新结构建表；also creates the tables this version adds
        DaoMaster.createAllTables(db, true);

        // 3. 复制回共有的列，再删除临时表
        for (String table : copied) {
            String temp = table + TEMP_SUFFIX;
            // Column names of the old table, taken from its copy.
            List<String> oldColumns = Arrays.asList(columnNames(db, temp));
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (c.moveToNext()) {
                    String column = c.getString(c.getColumnIndex("name"));
                    String value;
                    // Example: old columns id and name, new columns id, name, color (NOT NULL) and
                    // note (nullable) give INSERT INTO "T" ("id","name","color") SELECT
                    // "id","name",0 FROM "T_TEMP", and note is left out.
                    if (oldColumns.contains(column)) {
                        value = "\"" + column + "\"";
                    } else if (c.getInt(c.getColumnIndex("notnull")) == 1) {
                        // A new NOT NULL column (a primitive field) starts at 0 in the kept rows.
                        value = "0";
                    } else {
                        // A new nullable column is left out of the INSERT, so it takes its default
                        // or NULL.
                        continue;
                    }
                    // A comma goes in front of every column except the first.
                    into.append(into.length() == 0 ? "" : ",").append("\"").append(column).append("\"");
                    select.append(select.length() == 0 ? "" : ",").append(value);
                }
            } finally {
                c.close();
            }
            // With no shared or NOT NULL columns nothing is copied back, but the temp table is
            // still dropped.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static String[] columnNames(Database db, String table) {
        // LIMIT 0 returns no rows but still gives the column names.
        Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return c.getColumnNames();
        } finally {
            c.close();
        }
    }
}
