/*
 * Opens the call-record SQLite database on first use and wraps it in a greenDAO DaoSession held by
 * a process-wide singleton. get() creates the instance on its first call under the class lock, and
 * the constructor opens the writable database on the calling thread. The table is created only
 * when the database file is new, through SQLiteOpenHelper.onCreate.
 */
package com.welmelor.app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmelor.app.MyApplication;
import com.welmelor.app.entity.CallRecordDao;
import com.welmelor.app.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫记录数据库（callrecord.db）的 greenDAO 会话，首次使用时打开。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "callrecord.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when a stored database has a lower version than this.
     */
    private static final int DB_VERSION = 1;
    private static GreenDaoManager instance;

    private final DaoSession session;

    private GreenDaoManager() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(MyApplication.getInstance(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // ifNotExists false is enough, because onCreate runs only for a database that has
                // just been created.
                CallRecordDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase creates or opens the file and runs onCreate for a new one, so the
        // table exists before the session is built.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(CallRecordDao.class, new DaoConfig(db, CallRecordDao.class));
        // The Session identity scope makes the session cache loaded entities by key, so two loads
        // of the same row in one session return the same CallRecord object.
        session = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    /**
     * synchronized keeps two threads from building two managers and opening the database twice.
     */
    public static synchronized GreenDaoManager get() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
