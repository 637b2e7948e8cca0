package com.welmelor.app.activityh5;

import android.content.Intent;
import com.brirolor.global.entity.SessionCache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchH5Test {
    @Before public void up() { CloudServer.start(); }
    @After public void down() { CloudServer.stop(); }
    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
    }
    @Test public void order() throws Exception {
        SessionCache.get().setAccount("13800000001");
        H5Activity a = Robolectric.buildActivity(H5Activity.class, new Intent().putExtra("url",
            com.welmelor.app.utils.Utils.getH5Url("http://web.service.example/view/order/orderdetail.html?id=1"))).setup().get();
        android.webkit.WebView wv = a.findViewById(com.welmelor.app.R.id.webview);
        System.out.println(BridgePage.fetch(wv));
        BridgePage.click(wv, "pay");
        idle(300);
        System.out.println("next " + Shadows.shadowOf(a).getNextStartedActivity().getExtras());
    }
}
