/*
 * Stores Record objects through SQLiteBasics and reads them back, filtered with Where and sorted
 * with orderBy, using the field names uid, isAnswer and start_time as column names. Five rows are
 * inserted out of date order, including a uid that contains a quote. The database is then opened
 * again under a higher version, and the upgrade listener deletes a row through the raw writable
 * database; the final count shows the data survived.
 */
package com.brirolor.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirolor.db.utils.quary.Where;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteBasicsTest {

    /** Shaped like the call records the intercom screens store. */
    static class Record {
        static final String IGNORED = "x";
        String uid;
        boolean isAnswer;
        String start_time;
        long duration;

        Record() {
        }

        Record(String uid, boolean isAnswer, String start_time, long duration) {
            this.uid = uid;
            this.isAnswer = isAnswer;
            this.start_time = start_time;
            this.duration = duration;
        }
    }

    /**
     * Collects start_time in list order, so an ordering check compares a single string.
     */
    private static List<String> times(List<Record> list) {
        List<String> out = new ArrayList<>();
        for (Record r : list) out.add(r.start_time);
        return out;
    }

    @Test
    public void storesAndReadsBackFilteredAndOrdered() {
        Context context = RuntimeEnvironment.getApplication();
        // Filled by the upgrade listener with {oldVersion, newVersion}.
        final int[] upgrade = new int[2];
        DatabaseConfig config = DatabaseConfig.builder().setDbName("test.db").setDbVersion(1);
        SQLiteBasics.get().init(context, config);
        SQLiteBasics.get().insert(new Record("h1", true, "2020-01-02 10:00:00", 30));
        SQLiteBasics.get().insert(new Record("h1", false, "2020-01-03 10:00:00", 0));
        SQLiteBasics.get().insert(new Record("h2", false, "2020-01-04 10:00:00", 0));
        // Inserted out of date order so that only the query's ordering can make the results
        // sorted.
        SQLiteBasics.get().insert(new Record("h1", false, "2020-01-01 10:00:00", 0));
        // a value with a quote goes in and out as a parameter
        SQLiteBasics.get().insert(new Record("h'1", false, "2020-01-05 10:00:00", 0));

        List<Record> all = SQLiteBasics.get().quary(Record.class).where(Where.b("uid", "=", "h1"))
                .orderBy("start_time", true).quaryList();
        assertEquals(3, all.size());
        assertEquals("[2020-01-03 10:00:00, 2020-01-02 10:00:00, 2020-01-01 10:00:00]", times(all).toString());
        // Index 1 is the 2020-01-02 row, the only answered one and the one with 30 seconds.
        assertTrue(all.get(1).isAnswer);
        assertEquals(30, all.get(1).duration);

        List<Record> missed = SQLiteBasics.get().quary(Record.class)
                .where(Where.b("uid", "=", "h1").and("isAnswer", "=", "0"))
                .orderBy("start_time", false).quaryList();
        assertEquals("[2020-01-01 10:00:00, 2020-01-03 10:00:00]", times(missed).toString());
        assertFalse(missed.get(0).isAnswer);

        // The quoted uid matches exactly one row, the one inserted with it.
        assertEquals(1, SQLiteBasics.get().quary(Record.class).where(Where.b("uid", "=", "h'1")).quaryList().size());

        // a newer version tells the upgrade listener, which migrates the rows through the helper
        SQLiteBasics.get().init(context, DatabaseConfig.builder().setDbName("test.db").setDbVersion(3)
                .setOnSQLiteUpgradeListener(new DatabaseConfig.OnSQLiteUpgradeListener() {
                    @Override
                    public void onUpgrade(BaseDatabase baseDatabase, int oldVersion, int newVersion) {
                        upgrade[0] = oldVersion;
                        upgrade[1] = newVersion;
                        // The table is named after the class, Record; this removes the single h2
                        // row.
                        baseDatabase.getWritableDatabase().delete("Record", "uid = ?", new String[]{"h2"});
                    }
                }));
        // Five rows inserted, minus the one h2 row deleted during the upgrade, leaves 4.
        assertEquals(4, SQLiteBasics.get().quary(Record.class).quaryList().size());
        // The jump from version 1 to 3 reaches the listener as one call with both versions.
        assertArrayEquals(new int[]{1, 3}, upgrade);
    }
}
