/*
 * Maps CallRecord objects to the CALL_RECORD table for greenDAO. Properties, createTable,
 * bindValues and readEntity all list the columns in the same order, with _id first and the four
 * flags last, and their positions must stay in step whenever a column changes. Inserts bind the
 * key only when the entity already has one and write the new row id back through
 * updateKeyAfterInsert.
 */
package com.welmelor.app.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO 的 CallRecord 表访问类（按 greenDAO 运行库的约定手写，表 CALL_RECORD）。
 */
public class CallRecordDao extends AbstractDao<CallRecord, Long> {

    public static final String TABLENAME = "CALL_RECORD";

    /**
     * 列的属性，查询条件用。
     */
    public static class Properties {
        /**
         * Property ordinals are 0-based cursor positions, while statement bind indexes are
         * 1-based, so ordinal 0 (_id) binds at 1 and ordinal 10 (IS_UNLOCK) binds at 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Client = new Property(3, String.class, "client", false, "CLIENT");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property IsCallOut = new Property(7, boolean.class, "isCallOut", false, "IS_CALL_OUT");
        public final static Property IsVideo = new Property(8, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property IsAnswer = new Property(9, boolean.class, "isAnswer", false, "IS_ANSWER");
        public final static Property IsUnlock = new Property(10, boolean.class, "isUnlock", false, "IS_UNLOCK");
    }

    public CallRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 建表（数据库首次打开时调用）。
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CALL_RECORD"; with
        // false it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Text columns accept NULL, while the four flag columns are NOT NULL integers holding 0 or
        // 1; AUTOINCREMENT lets SQLite pick _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"CLIENT\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"DURATION\" TEXT," +
                "\"IS_CALL_OUT\" INTEGER NOT NULL ," +
                "\"IS_VIDEO\" INTEGER NOT NULL ," +
                "\"IS_ANSWER\" INTEGER NOT NULL ," +
                "\"IS_UNLOCK\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallRecord entity) {
        // Clearing comes first because the statement is reused: an unbound slot must read as NULL,
        // not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the insert stores NULL and SQLite assigns the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getUid());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getClient());
        bindString(stmt, 5, entity.getStartTime());
        bindString(stmt, 6, entity.getEndTime());
        bindString(stmt, 7, entity.getDuration());
        // Flags are stored as 1 for true and 0 for false, to match the NOT NULL integer columns.
        stmt.bindLong(8, entity.getIsCallOut() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsVideo() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsAnswer() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsUnlock() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same bindings as the DatabaseStatement version, done in a loop: texts[0] (uid) goes to
        // slot 2 and texts[5] (duration) to slot 7, and null entries stay unbound and read as
        // NULL.
        String[] texts = {entity.getUid(), entity.getName(), entity.getClient(), entity.getStartTime(),
                entity.getEndTime(), entity.getDuration()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(8, entity.getIsCallOut() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsVideo() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsAnswer() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsUnlock() ? 1L : 0L);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column, found at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CallRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 10 in table order; with offset 0, UID is column 1
        // and IS_UNLOCK is column 10, and any nonzero flag value reads as true.
        return new CallRecord(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                text(cursor, offset + 1), text(cursor, offset + 2), text(cursor, offset + 3),
                text(cursor, offset + 4), text(cursor, offset + 5), text(cursor, offset + 6),
                cursor.getShort(offset + 7) != 0, cursor.getShort(offset + 8) != 0,
                cursor.getShort(offset + 9) != 0, cursor.getShort(offset + 10) != 0);
    }

    /**
     * Returns null for a NULL column, so text fields that were never set come back as null rather
     * than an empty string.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, CallRecord entity, int offset) {
        // Builds a fresh CallRecord from the cursor and copies each field into the given entity,
        // so the caller's object is refreshed in place.
        CallRecord read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setUid(read.getUid());
        entity.setName(read.getName());
        entity.setClient(read.getClient());
        entity.setStartTime(read.getStartTime());
        entity.setEndTime(read.getEndTime());
        entity.setDuration(read.getDuration());
        entity.setIsCallOut(read.getIsCallOut());
        entity.setIsVideo(read.getIsVideo());
        entity.setIsAnswer(read.getIsAnswer());
        entity.setIsUnlock(read.getIsUnlock());
    }

    @Override
    protected final Long updateKeyAfterInsert(CallRecord entity, long rowId) {
        // Stores the new row id in the entity, so a later update or delete of the same object uses
        // it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallRecord entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CallRecord entity) {
        // True once the entity has been inserted or loaded, since both paths set id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update statements on existing rows of this entity.
        return true;
    }
}
