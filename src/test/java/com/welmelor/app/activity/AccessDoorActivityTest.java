/*
 * Two login tests for an old account run against the cloud's door data. One unlocks a door from
 * the door list and follows the advert shown afterwards. The other cuts the subsystems down and
 * checks that the main page opens with no dialog left up. The assertions read the cloud's JSON
 * records (door.unlocks and door.adverts) as well as the screen.
 */
package com.welmelor.app.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.page.haina.HaiNaMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * E2: an old account's door list (HaiNaMainActivity → AccessDoorActivity, OneKeyAdapter); after an
 * unlock the open-market advert shows (OpenMarketActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AccessDoorActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void oldAccountOpensADoorThenSeesTheAdvert() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        app.click("开门");
        AccessDoorActivity doors = (AccessDoorActivity) app.current();
        ListView list = doors.findViewById(R.id.lv_door);
        // Child 1 is the second laid-out row, and the unlock record checked below expects it to be
        // door 1002.
        View lobby = list.getChildAt(1);
        app.clickView(lobby.findViewById(R.id.iv_u9_unlock));
        JSONObject unlock = CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0);
        assertEquals("1002 " + AppRun.OLD, unlock.getString("door") + " " + unlock.getString("by"));

        // An unlock finishes the door list, which leaves the advert screen as the current
        // activity.
        assertTrue(doors.isFinishing());
        OpenMarketActivity market = (OpenMarketActivity) app.current();
        app.clickView(market.findViewById(R.id.iv_open_market));
        assertTrue(app.current() instanceof H5Activity);
        JSONObject advert = CloudServer.data().getJSONObject("door").getJSONArray("adverts").getJSONObject(0);
        // The click on the advert image is counted once on the cloud's first advert.
        assertEquals(1, advert.getIntValue("clicks"));
    }

    @Test
    public void oldAccountWithoutSmartEntryIsNotLeftLoading() {
        // Seeding subSystems with a single type-3 entry leaves the old account with no smart
        // entry, yet login must still land on HaiNaMainActivity with no loading dialog open.
        CloudServer.data().getJSONObject("door").put("subSystems",
                JSON.parseArray("[{\"SubSystem\": 3, \"SubSystemHost\": \"http://pricloud.example\"}]"));
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        assertTrue(app.current() instanceof HaiNaMainActivity);
        assertNull(app.dialog());
    }
}
