package com.welmelor.app.fragment;

import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.activityh5.H5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A8: the mine page shows the cloud's summary, opens the community's shop, and clearing the cache logs out. */
    @Test
    public void mineShowsSummaryOpensShopClearsCache() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        View mine = app.tab("我的").getView();
        assertTrue(app.texts().containsAll(Arrays.asList("张三", "阳光花园", "1个")));
        // one unpaid order
        assertEquals(View.VISIBLE, mine.findViewById(R.id.dot_mine_paynot).getVisibility());
        app.click("商城");
        WebView shop = app.current().findViewById(R.id.webview);
        assertEquals(H5Activity.class, app.current().getClass());
        assertTrue(shadowOf(shop).getLastLoadedUrl().startsWith(
                "http://web.service.example/view/shop/index.html?account=13800000001&token="));
        app.current().finish();
        app.idle();
        app.click("清除缓存");
        app.click("确定");
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    /** A red packet about to expire puts a dot on 我的 and a bubble on the main page; once it is spent, a refresh takes both away. */
    @Test
    public void expiryDotAndBubbleGoWhenNothingExpiresAnyMore() {
        // the phone shows today's date (Robolectric's clock starts on 1970-01-01, which the page reads as "tapped today")
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        JSONArray packets = CloudServer.data().getJSONObject("pages").getJSONArray("redPackets");
        packets.getJSONObject(0).put("endTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        MineFragment mine = (MineFragment) app.tab("我的");
        View dot = mine.getView().findViewById(R.id.dot_mine_redpacket);
        View bubble = app.mainFragment().getView().findViewById(R.id.ll_main_bubble);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, bubble.getVisibility());

        packets.clear(); // the packet was spent
        mine.onRefresh(); // what pulling the page down calls
        app.idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());
    }
}
