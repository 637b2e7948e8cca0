package com.welmelor.app.scratch;

import android.content.Intent;
import android.os.Looper;

import com.brirolor.global.entity.SessionCache;
import com.welmelor.app.activity.OrderPayActivity;
import com.welmelor.app.activityh5.H5OrderCompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Before public void up() { CloudServer.start(); }
    @After public void down() { CloudServer.stop(); }

    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test public void pay() throws Exception {
        SessionCache.get().setAccount("13800000001");
        Intent i = new Intent().putExtra("orderNo", "WL20240001").putExtra("orderId", "1").putExtra("price", "12.5")
                .putExtra("type", "1").putExtra("h5url", "http://web.service.example/view/order/payresult.html?id=1")
                .putExtra("failurl", "http://web.service.example/view/order/payresult.html?id=1");
        ActivityController<OrderPayActivity> c = Robolectric.buildActivity(OrderPayActivity.class, i).setup();
        idle(2000);
        OrderPayActivity a = c.get();
        System.out.println("price " + ((android.widget.TextView) a.findViewById(com.welmelor.app.R.id.tv_order_price)).getText());
        System.out.println("list " + ((android.widget.ListView) a.findViewById(com.welmelor.app.R.id.lv_order_pay)).getAdapter());
        // choose alipay: first child of pay type
        android.view.ViewGroup ll = a.findViewById(com.welmelor.app.R.id.ll_pay_type);
        ll.getChildAt(0).performClick();
        a.findViewById(com.welmelor.app.R.id.tv_order_pay).performClick();
        idle(3000);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("next " + next + " " + (next == null ? null : next.getExtras()));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test public void about() throws Exception {
        SessionCache.get().setAccount("13800000001");
        com.brirolor.global.util.SPUtils.get().putBoolean("oldAccount", true);
        ActivityController<com.welmelor.app.activity.AboutActivity> c = Robolectric.buildActivity(com.welmelor.app.activity.AboutActivity.class).setup();
        com.welmelor.app.activity.AboutActivity a = c.get();
        a.findViewById(com.welmelor.app.R.id.rl_update).performClick();
        idle(2000);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        d.findViewById(com.welmelor.app.R.id.btn_ok).performClick();
        android.content.Intent svc = Shadows.shadowOf(a).getNextStartedService();
        System.out.println("svc " + svc);
        org.robolectric.android.controller.ServiceController<com.welmelor.app.service.DownloadService> sc = Robolectric.buildService(com.welmelor.app.service.DownloadService.class, svc).create().startCommand(0, 1);
        idle(3000);
        System.out.println("started " + Shadows.shadowOf(a).getNextStartedActivity());
        System.out.println("file " + new java.io.File(com.brirolor.global.Constants.DOWNLOAD_INSTALL_PATH).length());
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test public void suggest() throws Exception {
        SessionCache.get().setAccount("13800000001");
        ActivityController<com.welmelor.app.activity.SuggestActivity> c = Robolectric.buildActivity(com.welmelor.app.activity.SuggestActivity.class).setup();
        com.welmelor.app.activity.SuggestActivity a = c.get();
        ((android.widget.EditText) a.findViewById(com.welmelor.app.R.id.et_suggest)).setText("电梯坏了");
        a.findViewById(com.welmelor.app.R.id.btn_suggest_commit).performClick();
        idle(2000);
        System.out.println("finishing " + a.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("feedback " + CloudServer.data().getJSONObject("pages").getJSONArray("feedback"));
    }

    @Test public void push() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        cn.jpush.android.api.JPushInterface.init(ctx);
        idle(200);
        int id = standin.jpush.PushServer.sendNotification(ctx, "公告", "停水通知", "{\"type\":\"td\",\"url\":\"http://web.service.example/view/notice/1.html\"}");
        idle(200);
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = Shadows.shadowOf(nm).getNotification("jpush", id);
        n.contentIntent.send();
        idle(200);
        System.out.println("started " + Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
