package com.brirolor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 按 DatabaseConfig 打开的数据库。表在第一次存取某个类时建立，所以 onCreate 不建表；
 * 版本升级交给配置里的 OnSQLiteUpgradeListener；升级时 getWritableDatabase 给出正在升级的库。
 */
public class BaseDatabase extends SQLiteOpenHelper {

    private final DatabaseConfig mConfig;
    /**
     * Set only while the listener runs, so a getWritableDatabase call from inside onUpgrade gets
     * the database being upgraded. Otherwise SQLiteOpenHelper would throw because it is already
     * opening.
     */
    private SQLiteDatabase mUpgrading;

    BaseDatabase(Context context, DatabaseConfig config) {
        super(context, config.getDbName(), null, config.getDbVersion());
        mConfig = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mConfig.getOnSQLiteUpgradeListener() != null) {
            mUpgrading = db;
            try {
                mConfig.getOnSQLiteUpgradeListener().onUpgrade(this, oldVersion, newVersion);
            } finally {
                // Cleared in finally so a listener that throws does not leave later calls pointing
                // at the upgrade database.
                mUpgrading = null;
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return mUpgrading != null ? mUpgrading : super.getWritableDatabase();
    }
}
