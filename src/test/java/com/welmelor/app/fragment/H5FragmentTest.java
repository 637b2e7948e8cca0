package com.welmelor.app.fragment;

import android.webkit.WebView;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.BridgePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // this resident's community has a shop tab
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        WebView web = app.tab("商城").getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                "http://web.service.example/view/mall.html\\?account=13800000007&token=.*&isshowback=0"));
        assertTrue(BridgePage.fetch(web).contains("今日特惠"));
        BridgePage.click(web, "mine");
        app.idle();
        assertEquals(MineFragment.class, app.page().getClass());
    }
}
