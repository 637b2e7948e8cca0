/*
 * Maps a Java class to a SQLite table by reflection. columns picks the storable fields,
 * ensureTable turns them into a CREATE TABLE statement, values turns an object into ContentValues
 * for insert, and read writes one cursor column back into a field. sqlType is the shared gate: a
 * field whose type it maps to null is never a column, so it is neither written nor read. Insert
 * and query both call columns on the same class, so they see the same field set.
 */
package com.brirolor.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个类对应一张表（表名为类名），每个可存的字段对应一列（列名为字段名）。
 * boolean 存为 0/1。
 */
public class TableUtil {

    /**
     * 类及其父类中非 static、非 transient 且类型可存的字段
     */
    public static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from clazz up to, but not including, Object, so inherited fields also become
        // columns.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Skips static, transient and compiler-generated fields, and any field whose type
                // sqlType rejects, such as a List or a nested object.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                // Lets values and read reach private fields without changing the class.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 表不存在时建表，返回表名
     */
    public static String ensureTable(SQLiteDatabase db, Class<?> clazz) {
        // The table name is the simple class name without its package.
        String table = clazz.getSimpleName();
        // Because of IF NOT EXISTS, an existing table is not altered even if the class's fields
        // have changed since it was created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> fields = columns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) sql.append(", ");
            // Each column is "name TYPE", joined by ", ". For example, an int age field and a
            // String name field give "age INTEGER, name TEXT" in the order columns returned them.
            sql.append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    public static ContentValues values(Object obj) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(obj.getClass())) {
            // field.get boxes primitive values, so the instanceof checks below see Integer,
            // Boolean, Double and so on.
            Object v = field.get(obj);
            String name = field.getName();
            // A null field is stored as SQL NULL. Quary skips NULL columns when reading, so such a
            // field keeps its constructor value.
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                // true is stored as 1 and false as 0, which matches read's getInt(index) != 0.
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Character) {
                // A char is stored as a one-character string, which read turns back with
                // charAt(0).
                values.put(name, v.toString());
            } else if (v instanceof byte[]) {
                values.put(name, (byte[]) v);
            } else if (v instanceof Number) {
                // Float and Double widen to double. Integer, Long, Short and Byte widen to long,
                // so Byte 5 is stored as 5L.
                if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            } else {
                // With the types columns lets through, only String reaches this branch.
                values.put(name, v.toString());
            }
        }
        return values;
    }

    /**
     * Picks the cursor getter from the field's declared type, mirroring sqlType. For any other
     * type the field is left unchanged. A byte is read through getInt and cast, keeping only the
     * low 8 bits: a stored 300 comes back as 44. Quary calls this only for non-NULL columns; a
     * NULL char column would make charAt fail on a null string.
     */
    public static void read(Cursor cursor, int index, Object obj, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) field.set(obj, cursor.getString(index));
        else if (type == int.class || type == Integer.class) field.set(obj, cursor.getInt(index));
        else if (type == long.class || type == Long.class) field.set(obj, cursor.getLong(index));
        else if (type == short.class || type == Short.class) field.set(obj, cursor.getShort(index));
        else if (type == byte.class || type == Byte.class) field.set(obj, (byte) cursor.getInt(index));
        else if (type == boolean.class || type == Boolean.class) field.set(obj, cursor.getInt(index) != 0);
        else if (type == float.class || type == Float.class) field.set(obj, cursor.getFloat(index));
        else if (type == double.class || type == Double.class) field.set(obj, cursor.getDouble(index));
        else if (type == char.class || type == Character.class) field.set(obj, cursor.getString(index).charAt(0));
        else if (type == byte[].class) field.set(obj, cursor.getBlob(index));
    }

    /**
     * Returns null for any type it does not map, which columns uses to leave that field out.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        // isPrimitive here can only match int, long, short, byte and boolean, because char, float
        // and double have already returned above.
        if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) return "INTEGER";
        return null;
    }
}
