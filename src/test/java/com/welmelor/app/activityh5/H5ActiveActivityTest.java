package com.welmelor.app.activityh5;

import android.content.Intent;
import android.webkit.WebView;

import com.brirolor.smarthome.ui.CustomToolBar;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
}
