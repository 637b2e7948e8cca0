/*
 * Checks unlocking from the door list. Each test logs in and opens the list from the main screen's
 * door button. Where needed, it then changes the cloud's door or account data before tapping the
 * lobby row. The outcome is read from the toast and from the unlock records CloudServer keeps,
 * including the way the door was opened.
 */
package com.brirolor.smartentry.activity;

import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E2: unlocking from the door list the main screen's door button opens (HTTP first, the intercom's
 * trans-data when the cloud can't open the door).
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDoorActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * The door list opened in openDoorList; every test uses it.
     */
    private ChooseDoorActivity doors;

    @Before
    public void openDoorList() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.clickView(app.mainFragment().getView().findViewById(R.id.tv_door));
        doors = (ChooseDoorActivity) app.current();
    }

    /** Row 1 is 阳光花园's 1栋大堂 (door 1002). */
    private void tapLobby() {
        GridView grid = doors.findViewById(R.id.grid_choose_door);
        // Three doors must be listed, which guards the row index used next.
        assertEquals(3, grid.getAdapter().getCount());
        // performItemClick with position and id 1 runs the grid's item listener as a tap would;
        // idle lets the queued work finish before the assertions.
        grid.performItemClick(grid, 1, 1);
        app.idle();
    }

    /**
     * Reads one list under the cloud's door data, such as doors or unlocks.
     */
    private static JSONArray state(String key) {
        return CloudServer.data().getJSONObject("door").getJSONArray(key);
    }

    @Test
    public void doorUnlockedFromTheDoorList() {
        tapLobby();
        assertEquals(doors.getString(R.string.unlock_successful), app.toast());
        assertTrue(doors.isFinishing());
        JSONObject unlock = state("unlocks").getJSONObject(0);
        // Joins door, account and way into one string, so a single assertion checks all three.
        assertEquals("1002 " + AppRun.RESIDENT + " cloud", unlock.getString("door") + " " + unlock.getString("by") + " " + unlock.getString("way"));
    }

    @Test
    public void doorTheCloudCannotReachOpensOverTheIntercom() {
        // Index 1 of the cloud's doors is the lobby shown at grid row 1. Marking it as not
        // reachable by the cloud forces the other unlock path.
        state("doors").getJSONObject(1).put("cloud", false);
        tapLobby();
        assertEquals(doors.getString(R.string.unlock_successful), app.toast());
        assertEquals("intercom", state("unlocks").getJSONObject(0).getString("way"));
    }

    @Test
    public void doorNoLongerTheHousesIsRefused() {
        // Removes community 101 from the resident's account, after which the door at row 1 must be
        // refused.
        JSONArray communities = (JSONArray) JSONPath.eval(CloudServer.data(), "$.account.users[account='13800000001'][0].comIds");
        communities.remove("101");
        tapLobby();
        // The toast is the failure text followed by code 300220 formatted through brackets_value.
        // No unlock may be recorded.
        assertEquals(doors.getString(R.string.unlock_failure) + doors.getString(R.string.brackets_value, 300220), app.toast());
        assertTrue(state("unlocks").isEmpty());
    }
}
