/*
 * Logs a resident in and opens the room-binding page directly. It picks building, unit and room
 * from the page's popup list, then checks the binding in three places: the toast, the cloud's user
 * record and the session cache.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONPath;
import com.brirolor.global.entity.SessionCache;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.entity.RoomInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E9: a resident binds a room of his community (BindRoomActivity, which nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class BindRoomActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void residentBindsARoomOfHisCommunity() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        BindRoomActivity bind = (BindRoomActivity) app.open(new Intent(app.current(), BindRoomActivity.class));
        app.clickView(bind.findViewById(R.id.item_bindroom_select));
        // The picker is a popup window, not an activity, so its list is reached through the
        // application's latest popup.
        ListView rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv);
        // The same ListView is searched again after each pick, so each pick must load the next
        // level into it; a name with no match is passed over without a click.
        for (String name : new String[]{"1栋", "1单元", "102"}) {
            for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
                if (name.equals(((RoomInfo) rooms.getAdapter().getItem(i)).getName())) {
                    // Calling idle after the item click lets the pick and the list update finish
                    // before the next name is searched.
                    rooms.performItemClick(rooms, i, i);
                    app.idle();
                    break;
                }
            }
        }
        assertEquals("绑定成功", app.toast());
        assertTrue(bind.isFinishing());
        // The JSONPath filter takes the first user with account 13800000001 and reads its roomId,
        // which must now be the picked room, 10102.
        assertEquals("10102", JSONPath.eval(CloudServer.data(), "$.account.users[account='13800000001'][0].roomId"));
        assertEquals("10102", SessionCache.get().getUserInfo().getRoomId());
    }
}
