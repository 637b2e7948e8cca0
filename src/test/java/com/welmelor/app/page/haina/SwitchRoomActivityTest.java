/*
 * Tests an old account switching its room from the personal page, then unlocking from the main
 * screen. The room list offers two rooms and the second is picked. The switch is checked in three
 * places: the account's roomId in CloudServer's data, SessionCache's current room, and the address
 * on the personal page. The test then shows that a door of the new room opens and that QR unlock
 * is refused there.
 */
package com.welmelor.app.page.haina;

import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;

/**
 * E9: an old account switches its room (HaiNaMainActivity → HaiNaMyActivity → SwitchRoomActivity), then
 * opens a door of the new room from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchRoomActivityTest {

    /**
     * A fresh AppRun per test.
     */
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void oldAccountSwitchesToItsOtherRoom() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        app.click("个人中心");
        // The personal page is kept so its address can be read after the switch screen closes over
        // it.
        HaiNaMyActivity my = (HaiNaMyActivity) app.current();
        app.click("切换房间");
        ListView rooms = app.current().findViewById(R.id.lv_haina_switch_room);
        assertEquals(2, rooms.getAdapter().getCount());
        // Position 1 is the second room, the one the account is not on yet.
        rooms.performItemClick(rooms, 1, 1);
        app.idle();
        assertEquals("R3", CloudServer.data().getJSONObject("account").getJSONArray("haina").getJSONObject(0).getString("roomId"));
        // The app's own session is checked as well, so later screens read the new room.
        assertEquals("201", SessionCache.get().getCurRoom().getCO_ID());

        app.current().finish();
        app.idle();
        // Expected to refresh when it comes back to the front, showing the new room's full
        // address.
        assertEquals("锦绣二期3栋1单元301", ((TextView) my.findViewById(R.id.txt_my_address)).getText().toString());

        my.finish();
        app.idle();
        app.click("开门");
        ListView doors = app.current().findViewById(R.id.lv_door);
        app.clickView(doors.getChildAt(0).findViewById(R.id.iv_u9_unlock));
        assertEquals("2001", CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0).getString("door"));

        // the new room's community has no QR unlock (the old one had)
        app.current().finish();
        app.idle();
        app.click("二维码开门");
        // The refusal is a toast taken from the access_control_unavailable resource, and no QR
        // screen opens.
        assertEquals(app.current().getString(R.string.access_control_unavailable), app.toast());
    }
}
