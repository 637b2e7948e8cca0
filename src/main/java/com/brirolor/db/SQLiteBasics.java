/*
 * Singleton front for a reflection-based object store. init opens a BaseDatabase. insert creates
 * the object's table if needed and writes one row built by TableUtil.values. quary hands the
 * writable database to a Quary builder. init must run before insert or quary, because both use
 * mDatabase without a null check.
 */
package com.brirolor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirolor.db.utils.TableUtil;
import com.brirolor.db.utils.quary.Quary;

/**
 * 简单的对象存储：每个类一张表，字段即列。先 init，再 insert / quary。
 */
public class SQLiteBasics {

    private static final SQLiteBasics INSTANCE = new SQLiteBasics();

    private BaseDatabase mDatabase;

    public static SQLiteBasics get() {
        return INSTANCE;
    }

    public void init(Context context, DatabaseConfig config) {
        // A second init closes the previous BaseDatabase before replacing it, so the singleton
        // never holds two instances.
        if (mDatabase != null) {
            mDatabase.close();
        }
        mDatabase = new BaseDatabase(context.getApplicationContext(), config);
    }

    /**
     * 插入一行；每次调用都新增一条记录
     */
    public void insert(Object obj) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        // ensureTable runs CREATE TABLE IF NOT EXISTS on every insert, so the first insert of a
        // class creates its table and later inserts leave it alone.
        String table = TableUtil.ensureTable(db, obj.getClass());
        try {
            db.insert(table, null, TableUtil.values(obj));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read " + obj.getClass().getName(), e);
        }
    }

    public <T> Quary<T> quary(Class<T> clazz) {
        return new Quary<>(mDatabase.getWritableDatabase(), clazz);
    }
}
