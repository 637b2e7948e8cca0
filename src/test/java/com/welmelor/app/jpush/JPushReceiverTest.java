package com.welmelor.app.jpush;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cymenia.cloudparking.ui.activity.CPMsgTableListActivity;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5PushActivity;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;
import standin.jpush.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Rule
    public final AppRun app = new AppRun();

    /** Sends a notification through the push stand-in and taps it in the status bar. */
    private void tap(String extras) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        int id = PushServer.sendNotification(context, "通知", "内容", extras);
        app.idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(JPushMessageReceiver.NOTIFICATION_TAG, id).contentIntent.send();
        app.idle();
    }

    /**
     * A13: a tapped push opens its page: a web push the H5 page (with the bridge only for the H5
     * host's pages), a parking push the parking messages of its type; a custom message asks the
     * parking pages to refresh.
     */
    @Test
    public void pushOpensItsPage() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        tap("{\"type\":\"td\",\"url\":\"http://web.service.example/view/notice/1.html\"}");
        assertEquals(H5PushActivity.class, app.current().getClass());
        WebView web = app.current().findViewById(R.id.webview);
        assertNotNull(shadowOf(web).getJavascriptInterface("welmelor"));
        app.current().finish();
        app.idle();
        tap("{\"type\":\"td\",\"url\":\"https://www.shop.example/notice/1.html\"}");
        web = app.current().findViewById(R.id.webview);
        assertNull(shadowOf(web).getJavascriptInterface("welmelor"));
        app.current().finish();
        app.idle();
        tap("{\"type\":\"3\"}");
        assertEquals(CPMsgTableListActivity.class, app.current().getClass());
        assertEquals("3", app.current().getIntent().getStringExtra("type"));
        Application context = RuntimeEnvironment.getApplication();
        PushServer.sendMessage(context, "车辆", "入场", "", "{\"type\":\"1\"}");
        app.idle();
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("com.brirolor.cp.msg.refresh", sent.get(sent.size() - 1).getAction());
    }

    /** A tapped web push without its link, or an alarm push without its data, leaves the app where it was. */
    @Test
    public void pushWithoutLinkOrDataIsIgnored() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        tap("{\"type\":\"td\"}");
        assertEquals(MainActivity.class, app.current().getClass());
        tap("{\"type\":\"deviceAlarm\"}");
        assertEquals(MainActivity.class, app.current().getClass());
    }
}
