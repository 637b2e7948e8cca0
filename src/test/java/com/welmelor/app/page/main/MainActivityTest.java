/*
 * Tests the main screen's bottom bar, which is built from the community's settings. The resident's
 * community gives home, door, home devices and mine, plus a floating open-door button. When the
 * resident's comId is moved to 102 in CloudServer's data and MsgEvent 102 is posted, the bar is
 * rebuilt with parking and shop tabs. A second account's community gives that bar straight from
 * log-in.
 */
package com.welmelor.app.page.main;

import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smarthome.page.main.SmartHomeFragment;
import com.cymenia.cloudparking.ui.activity.CPMainFragment;
import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.fragment.H5Fragment;
import com.welmelor.app.fragment.MineFragment;
import com.welmelor.app.page.doorlock.AccessControlFragment;
import com.welmelor.app.page.home.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh AppRun per test.
     */
    @Rule
    public final AppRun app = new AppRun();

    /** A6: the community's bottom bar; each tab shows its page; the floating button opens the door list. */
    @Test
    public void tabsShowTheirPages() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The order is checked as well as the names, because the list is compared with equals.
        assertEquals(Arrays.asList("首页", "门禁", "家居", "我的"), app.tabs());
        assertTrue(app.page() instanceof HomeFragment);
        assertTrue(app.tab("门禁") instanceof AccessControlFragment);
        assertTrue(app.tab("家居") instanceof SmartHomeFragment);
        assertTrue(app.tab("我的") instanceof MineFragment);
        assertTrue(app.tab("首页") instanceof HomeFragment);
        // The floating open-door button starts ChooseDoorActivity.
        app.click("开门");
        assertEquals(ChooseDoorActivity.class, app.current().getClass());
        // The default is false, so this passes only if the button sets is_unlock to true.
        assertTrue(app.current().getIntent().getBooleanExtra("is_unlock", false));
    }

    /** A6: after a switch of community (event 102) the bar is fetched again and rebuilt. */
    @Test
    public void barReloadsAfterCommunitySwitch() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // Every entry of users with the resident's account is moved to community 102, in the live
        // data the app reads when it fetches the bar again.
        for (Object user : CloudServer.data().getJSONObject("account").getJSONArray("users")) {
            if (AppRun.RESIDENT.equals(((JSONObject) user).getString("account"))) {
                ((JSONObject) user).put("comId", "102");
            }
        }
        // The bar is expected to reload only on this event; the data change alone does not rebuild
        // it.
        EventBus.getDefault().post(new MsgEvent(102));
        app.idle();
        assertEquals(Arrays.asList("首页", "停车", "商城", "我的"), app.tabs());
        assertTrue(app.tab("停车") instanceof CPMainFragment);
        assertTrue(app.tab("我的") instanceof MineFragment);
    }

    /** A6: another community's bar: parking, a web page and the shop's "mine". */
    @Test
    public void otherCommunityBar() {
        // This account's community already has the parking bar at log-in, with a web page as the
        // shop tab.
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        assertEquals(Arrays.asList("首页", "停车", "商城", "我的"), app.tabs());
        assertTrue(app.tab("停车") instanceof CPMainFragment);
        assertTrue(app.tab("商城") instanceof H5Fragment);
        assertTrue(app.tab("我的") instanceof MineFragment);
    }
}
