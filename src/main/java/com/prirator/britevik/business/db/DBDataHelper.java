package com.prirator.britevik.business.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes DBData rows: a row's fields map to the table's columns of the same name.
 */
public class DBDataHelper {

    private final DBHelper helper;

    public DBDataHelper(DBHelper helper) {
        this.helper = helper;
    }

    /**
     * value is an SQL literal as the callers write it ("'abc'"); a null column selects every row.
     */
    public ArrayList<DBData> select(String tableName, String[] columns, String column, String value,
                                    String orderBy, Class<? extends DBData> clazz) {
        return select(tableName, columns, column, value, orderBy, null, clazz);
    }

    public ArrayList<DBData> select(String tableName, String[] columns, String column, String value,
                                    String orderBy, String limit, Class<? extends DBData> clazz) {
        String selection = column == null ? null : column + "=" + value;
        Cursor cursor = helper.getReadableDatabase().query(tableName, columns, selection, null, null, null, orderBy, limit);
        return toRows(cursor, clazz);
    }

    public ArrayList<DBData> select(String tableName, String selection, String[] selectionArgs, String orderBy,
                                    Class<? extends DBData> clazz) {
        Cursor cursor = helper.getReadableDatabase().query(tableName, null, selection, selectionArgs, null, null, orderBy);
        return toRows(cursor, clazz);
    }

    /**
     * True when the table has no rows.
     */
    public boolean isEmpty(String tableName) {
        try (Cursor cursor = helper.getReadableDatabase().query(tableName, null, null, null, null, null, null, "1")) {
            return cursor.getCount() == 0;
        }
    }

    public long insert(String tableName, DBData data) {
        return helper.getWritableDatabase().insert(tableName, null, toValues(tableName, data));
    }

    /**
     * Writes every column of the row whose id is data.id.
     */
    public int update(String tableName, DBData data) {
        return update(tableName, toValues(tableName, data), "id=?", new String[]{String.valueOf(data.id)});
    }

    public int update(String tableName, ContentValues values, String whereClause) {
        return update(tableName, values, whereClause, null);
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
    }

    public int delete(String tableName, DBData data) {
        return delete(tableName, "id=?", new String[]{String.valueOf(data.id)});
    }

    private ArrayList<DBData> toRows(Cursor cursor, Class<? extends DBData> clazz) {
        ArrayList<DBData> rows = new ArrayList<>();
        try {
            List<Field> fields = fieldsOf(clazz);
            while (cursor.moveToNext()) {
                DBData row = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(cursor.getString(index));
        return cursor.getString(index);
    }

    /**
     * The row's fields that are columns of the table; id only once the row has one.
     */
    private ContentValues toValues(String tableName, DBData data) {
        ContentValues values = new ContentValues();
        List<String> columns = columnsOf(tableName);
        try {
            for (Field field : fieldsOf(data.getClass())) {
                String name = field.getName();
                if (!columns.contains(name) || ("id".equals(name) && data.id == 0)) continue;
                Object value = field.get(data);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private List<String> columnsOf(String tableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
