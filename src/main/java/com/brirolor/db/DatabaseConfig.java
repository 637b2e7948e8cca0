/*
 * Holds the name, version and upgrade listener that BaseDatabase passes to SQLiteOpenHelper. The
 * setters return this for chaining, and the getters are visible only inside the package.
 */
package com.brirolor.db;

/**
 * 数据库配置：库名、版本号和升级回调。builder() 返回一个可链式设置的配置。
 */
public class DatabaseConfig {

    private String dbName;
    /**
     * Starts at 1, the lowest version SQLiteOpenHelper accepts. Raising it makes onUpgrade run on
     * the next open of an older file.
     */
    private int dbVersion = 1;
    private OnSQLiteUpgradeListener onSQLiteUpgradeListener;

    public static DatabaseConfig builder() {
        return new DatabaseConfig();
    }

    public DatabaseConfig setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public DatabaseConfig setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
        return this;
    }

    public DatabaseConfig setOnSQLiteUpgradeListener(OnSQLiteUpgradeListener listener) {
        this.onSQLiteUpgradeListener = listener;
        return this;
    }

    String getDbName() {
        return dbName;
    }

    int getDbVersion() {
        return dbVersion;
    }

    OnSQLiteUpgradeListener getOnSQLiteUpgradeListener() {
        return onSQLiteUpgradeListener;
    }

    public interface OnSQLiteUpgradeListener {
        void onUpgrade(BaseDatabase baseDatabase, int oldVersion, int newVersion);
    }
}
