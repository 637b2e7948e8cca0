package com.welmelor.app.activityh5;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirolor.smarthome.ui.CustomToolBar;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActiveActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A12: the home page's cart button opens the H5 host's cart page for the resident; the goods page,
     * which nothing opens, picks its page by the goods' kind.
     */
    @Test
    public void cartPageAndGoodsPage() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        CustomToolBar bar = app.page().getView().findViewById(R.id.toolBal);
        app.clickView(bar.getRightBtn());
        assertEquals(H5ActiveActivity.class, app.current().getClass());
        WebView web = app.current().findViewById(R.id.webview);
        assertTrue(BridgePage.fetch(web).contains("购物车（2件）"));

        app.open(new Intent(RuntimeEnvironment.getApplication(), H5ActiveGoodsActivity.class)
                .putExtra("id", "7").putExtra("comdityPlid", "3").putExtra("comdityXz", "1"));
        web = app.current().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                "http://web\\.service\\.example//?view/groupbuy/groupbuymore\\.html\\?gid=7&plid=3&account=13800000001&token=.+"));
    }

    /** A link the goods page follows to another site loads without the bridge; BACK to the goods page has it again. */
    @Test
    public void goodsPageBridgeOnlyOnH5Pages() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.open(new Intent(RuntimeEnvironment.getApplication(), H5ActiveGoodsActivity.class)
                .putExtra("id", "7").putExtra("comdityPlid", "3").putExtra("comdityXz", "1"));
        WebView web = app.current().findViewById(R.id.webview);
        String goods = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(goods);
        String other = "https://other.example/page.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        shadowOf(web).pushEntryToHistory(other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("welmelor"));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle();
        assertEquals(goods, web.getUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("welmelor"));
    }

    /** BACK after following a link on the cart page shows the cart page again; the screen stays open. */
    @Test
    public void backAfterFollowingLinkReturnsToFirstPage() throws Exception {
        WebView web = openCart();
        String cart = shadowOf(web).getLastLoadedUrl();
        String mall = "http://web.service.example/view/mall.html";
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, cart, null);
        client.onPageFinished(web, cart);
        client.shouldOverrideUrlLoading(web, mall);
        client.onPageStarted(web, mall, null);
        client.onPageFinished(web, mall);
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle();
        assertEquals(H5ActiveActivity.class, app.current().getClass());
        assertEquals(cart, shadowOf(web).getLastLoadedUrl());
    }

    /** A phone link on the page hands the number to the dialer; the call itself is the user's choice. */
    @Test
    public void telLinkOpensDialer() throws Exception {
        WebView web = openCart();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234");
        app.idle();
        Intent dial = app.otherApps().get(app.otherApps().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    /** A page's alert shows as the app's toast and is answered. */
    @Test
    public void pageAlertShowsAsToast() throws Exception {
        WebView web = openCart();
        boolean[] answered = {false};
        boolean handled = shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "已加入购物车",
                new JsResult(result -> answered[0] = true));
        app.idle();
        assertEquals("已加入购物车", app.toast());
        assertTrue(handled && answered[0]);
    }

    /** Logs in as the resident and opens the cart page from the home page's cart button. */
    private WebView openCart() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        CustomToolBar bar = app.page().getView().findViewById(R.id.toolBal);
        app.clickView(bar.getRightBtn());
        assertEquals(H5ActiveActivity.class, app.current().getClass());
        return app.current().findViewById(R.id.webview);
    }
}
