/*
 * Builds and runs a SELECT over the table of one class. where and orderBy store their clauses on
 * the builder. quaryList ensures the table exists, runs the query and fills one new instance per
 * row through TableUtil. The clauses stay on the builder, so calling quaryList again repeats the
 * same query.
 */
package com.brirolor.db.utils.quary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirolor.db.utils.TableUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 对一个类所对应表的查询：where、orderBy 之后用 quaryList 取出对象列表。
 */
public class Quary<T> {

    private final SQLiteDatabase mDb;
    private final Class<T> mClass;
    private Where mWhere;
    private String mOrderBy;

    public Quary(SQLiteDatabase db, Class<T> clazz) {
        mDb = db;
        mClass = clazz;
    }

    /**
     * Replaces any earlier Where rather than combining with it; combine conditions inside Where
     * with and.
     */
    public Quary<T> where(Where where) {
        mWhere = where;
        return this;
    }

    /**
     * @param desc true 为降序（如按开始时间从新到旧）
     */
    public Quary<T> orderBy(String column, boolean desc) {
        // The column name goes into the SQL text as is. orderBy("start", true) gives "start DESC",
        // and a second call replaces the first.
        mOrderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public List<T> quaryList() {
        List<T> list = new ArrayList<>();
        // If nothing of this class was ever inserted, this creates an empty table, so the query
        // returns an empty list instead of failing on a missing table.
        String table = TableUtil.ensureTable(mDb, mClass);
        Cursor cursor = mDb.query(table, null,
                mWhere == null ? null : mWhere.getSelection(),
                mWhere == null ? null : mWhere.getArgs(),
                null, null, mOrderBy);
        try {
            List<Field> fields = TableUtil.columns(mClass);
            // T needs a no-argument constructor of any visibility. Without one,
            // getDeclaredConstructor throws NoSuchMethodException, which is rethrown below as
            // IllegalStateException.
            Constructor<T> constructor = mClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T t = constructor.newInstance();
                for (Field field : fields) {
                    // A field with no matching column (index -1) or with a NULL value is skipped
                    // and keeps whatever the constructor set.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        TableUtil.read(cursor, index, t, field);
                    }
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't read " + mClass.getName(), e);
        } finally {
            // The cursor is closed even when reflection fails partway through the rows.
            cursor.close();
        }
        return list;
    }
}
