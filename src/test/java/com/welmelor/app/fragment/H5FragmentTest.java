package com.welmelor.app.fragment;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.BridgePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5FragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A12: a web tab shows the cloud's page for the resident; its bridge switches to another tab. */
    @Test
    public void webTabBridgeSwitchesTab() throws Exception {
        // the resident lives in the community whose bar has a shop tab
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='13800000001'][0]")).put("comId", "102");
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        WebView web = app.tab("商城").getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                "http://web.service.example/view/mall.html\\?account=13800000001&token=.+&isshowback=0"));
        assertTrue(BridgePage.fetch(web).contains("今日特惠"));
        BridgePage.click(web, "mine");
        app.idle();
        assertEquals(MineFragment.class, app.page().getClass());
    }
}
