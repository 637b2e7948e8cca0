/*
 * Drives an old account with no room through the room-binding pickers. In CloudServer's data the
 * account's roomId is removed and the H2 list is emptied before log-in, so log-in lands on the
 * bind screen. Each picker level is chosen by the item's text through pick. One test binds
 * 3栋1单元301 and then unlocks that community's single door. The other taps a building twice in a row
 * and checks that the room name holds the building only once.
 */
package com.welmelor.app.page.haina;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activity.AccessDoorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E9: an old account with no room binds one (HaiNaMainActivity → HaiNaBindRoomActivity →
 * HaiNaChooseRoomActivity: area, community, building, unit, room), then opens its door (a 2K
 * community's, over the 2K/3K service).
 */
@RunWith(RobolectricTestRunner.class)
public class HaiNaBindRoomActivityTest {

    /**
     * A fresh AppRun per test, so the data edits each test makes do not carry over.
     */
    @Rule
    public final AppRun app = new AppRun();

    /**
     * For each name in order, re-finds list_choose_room on whatever activity is current now,
     * because a click may open the next picker, and clicks every row equal to the name; a name
     * that is absent is silently skipped and only shows up in a later assertion.
     */
    private void pick(String... names) {
        for (String name : names) {
            ListView list = app.current().findViewById(R.id.list_choose_room);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The adapter items are compared with equals, so this only matches when the list
                // holds the display strings themselves.
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(list, i, i);
                    app.idle();
                }
            }
        }
    }

    @Test
    public void oldAccountBindsARoomThenOpensItsDoors() {
        JSONObject old = CloudServer.data().getJSONObject("account").getJSONArray("haina").getJSONObject(0);
        old.remove("roomId");
        CloudServer.data().getJSONObject("door").getJSONObject("houseRooms").getJSONArray("H2").clear();
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        assertTrue(app.current() instanceof HaiNaBindRoomActivity);
        app.click("地区");
        pick("广东省", "深圳市");
        app.click("小区");
        pick("锦绣二期");
        app.click("房间");
        pick("3栋", "1单元", "301");
        app.click("绑定");
        // The bind is checked on the server side, by the roomId it stored for the account.
        assertEquals("R3", old.getString("roomId"));

        assertTrue(app.current() instanceof HaiNaMainActivity);
        app.click("开门");
        ListView doors = ((AccessDoorActivity) app.current()).findViewById(R.id.lv_door);
        // The bound room's community is expected to offer exactly one door.
        assertEquals(1, doors.getAdapter().getCount());
        app.clickView(doors.getChildAt(0).findViewById(R.id.iv_u9_unlock));
        JSONObject unlock = CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0);
        // Door id and unlock way are joined into one string, so a single assertion checks that
        // door 2001 was opened over the 2k3k way.
        assertEquals("2001 2k3k", unlock.getString("door") + " " + unlock.getString("way"));
    }

    @Test
    public void buildingTappedTwiceBeforeItsUnitsArriveNamesTheRoomOnce() {
        CloudServer.data().getJSONObject("account").getJSONArray("haina").getJSONObject(0).remove("roomId");
        CloudServer.data().getJSONObject("door").getJSONObject("houseRooms").getJSONArray("H2").clear();
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        app.click("地区");
        pick("广东省", "深圳市");
        app.click("小区");
        pick("锦绣二期");
        app.click("房间");
        ListView list = app.current().findViewById(R.id.list_choose_room);
        int building = 0;
        // A linear scan for the building's position; if 3栋 were missing, getItem would eventually
        // fail past the end of the list.
        while (!"3栋".equals(list.getAdapter().getItem(building))) {
            building++;
        }
        list.performItemClick(list, building, building);
        list.performItemClick(list, building, building);
        app.idle();
        pick("1单元", "301");
        assertEquals("3栋1单元301", ((TextView) app.current().findViewById(R.id.txt_bind_room_room)).getText().toString());
    }
}
