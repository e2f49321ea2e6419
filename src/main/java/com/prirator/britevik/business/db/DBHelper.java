package com.prirator.britevik.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Creates the tables that initColumnList names on a fresh database; subclasses migrate in
 * onUpgrade with createTable, dropTable, alterTable and alterTableByDefaultValue.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract ArrayList<DBTable> initColumnList();

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    protected void createAllTables(SQLiteDatabase db) {
        for (DBTable table : initColumnList()) {
            createTable(db, table.tableName(), table.toColumns());
        }
    }

    protected void createTable(SQLiteDatabase db, String tableName, String[] columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(", ", columns) + ")");
    }

    protected void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    protected void alterTable(SQLiteDatabase db, String tableName, String column) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " TEXT");
    }

    /**
     * defaultValue is an SQL literal, as the callers write it ("''", "1").
     */
    protected void alterTableByDefaultValue(SQLiteDatabase db, String tableName, String column, String defaultValue) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " TEXT DEFAULT " + defaultValue);
    }
}
