package com.welmelor.app.activity;

import android.webkit.WebView;
import android.widget.ListView;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.BridgePage;
import com.welmelor.app.activityh5.H5OrderCompleteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A11: an order page's pay button opens the cashier through the bridge; WeChat isn't installed,
     * Alipay's stand-in answers unpaid: the result page says the order is unpaid, and it is.
     */
    @Test
    public void orderPaymentEndsUnpaid() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("我的");
        app.click("全部订单");
        BridgePage.click((WebView) app.current().findViewById(R.id.webview), "pay1");
        app.idle();
        assertEquals(OrderPayActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("¥ 12.50"));
        // the order's two products
        assertEquals(2, ((ListView) app.current().findViewById(R.id.lv_order_pay)).getAdapter().getCount());
        // WeChat is chosen first
        app.click("立即支付");
        assertEquals("请确认安装微信后支付！", app.toast());
        app.click("支付宝支付");
        app.click("立即支付");
        assertEquals(H5OrderCompleteActivity.class, app.current().getClass());
        String page = BridgePage.fetch((WebView) app.current().findViewById(R.id.webview));
        assertTrue(page, page.contains("WL20240001 未支付"));
        assertFalse(CloudServer.data().getJSONObject("pages").getJSONObject("orders").getJSONObject("1").getBooleanValue("paid"));
    }
}
