package com.welmelor.app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.BridgePage;
import com.welmelor.app.activityh5.H5ActiveActivity;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

    /** The shop tab's back button goes back exactly one page when the tab has several pages behind it. */
    @Test
    public void backButtonGoesBackOnePage() throws Exception {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        View tab = app.tab("商城").getView();
        WebView web = tab.findViewById(R.id.webview);
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://web.service.example/view/goods.html?id=1");
        shadowOf(web).pushEntryToHistory("http://web.service.example/view/goods.html?id=2");
        app.clickView(tab.findViewById(R.id.iv_back));
        assertEquals("http://web.service.example/view/goods.html?id=1", web.getUrl());
    }

    /** A page of another site the tab goes on to has no bridge; the back button brings the tab's page back with it. */
    @Test
    public void otherSiteInTabHasNoBridge() throws Exception {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        View tab = app.tab("商城").getView();
        WebView web = tab.findViewById(R.id.webview);
        String shop = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(shop);
        String other = "https://other.example/page.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        shadowOf(web).pushEntryToHistory(other);
        assertNull(shadowOf(web).getJavascriptInterface("welmelor"));
        app.clickView(tab.findViewById(R.id.iv_back));
        assertEquals(shop, web.getUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("welmelor"));
    }

    /** A tapped link to another site opens in a screen of its own, without the bridge. */
    @Test
    public void tappedLinkToOtherSiteOpensWithoutBridge() throws Exception {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        WebView web = app.tab("商城").getView().findViewById(R.id.webview);
        String other = "https://other.example/page.html";
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, other));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        app.idle();
        assertEquals(H5ActiveActivity.class, app.current().getClass());
        assertNull(shadowOf((WebView) app.current().findViewById(R.id.webview)).getJavascriptInterface("welmelor"));
    }

    /** A tapped link inside the tab's own page loads in the tab; no second screen opens for it. */
    @Test
    public void linkInsideTabLoadsInTab() throws Exception {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        Fragment shop = app.tab("商城");
        WebView web = shop.getView().findViewById(R.id.webview);
        String link = shop.getArguments().getString("url") + "?floor=2";
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        app.idle();
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
