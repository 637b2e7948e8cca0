/*
 * Walks the app to a gateway's alarm list and capture records and checks what they show. Tests
 * seed SmartHomeRoutes and CloudServer with a capture camera and its photo records. They then
 * navigate from the Family tab, the home page or a tapped push notification. One helper posts a
 * notification through PushServer and fires its content intent; another finds the RecyclerView row
 * that holds a given text.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.service.JPushMessageReceiver;

import standin.cloud.CloudServer;
import standin.cloud.SmartHomeRoutes;
import standin.jpush.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S28: a gateway's alarms and the captures, from the Family tab's main page, the home page and pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmInfoListTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void alarmsOfTheGatewayListedACaptureShownAndDeleted() {
        // the account's capture camera (type 0x4d), and two captures of it the cloud holds
        SmartHomeRoutes.state().getJSONArray("cameras").add(JSON.parseObject("{\"id\": \"1\", \"account\": \"13800000001\","
                + " \"name\": \"门口抓拍机\", \"cid\": \"CAP-0001\", \"userName\": \"admin\", \"passWord\": \"888888\", \"type\": 77}"));
        // Two records for CAP-0001. Id 2 has the later recordTime, so it is listed first, and
        // deleting the top row below must leave only id 1.
        CloudServer.data().put("photoRecords", JSON.parseArray("[{\"id\": 1, \"childNum\": \"CAP-0001\", \"url\": \"https://api.service.example/"
                + "upload/capture/1.jpg\", \"recordTime\": 1797220800000}, {\"id\": 2, \"childNum\": \"CAP-0001\", \"url\":"
                + " \"https://api.service.example/upload/capture/2.jpg\", \"recordTime\": 1797292800000}]"));
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // The tool bar's right item named 客厅主机 opens the gateway's alarm list.
        app.toolbarRight("客厅主机");
        assertTrue(app.current() instanceof AlarmInfoListActivity);
        assertNotNull(app.find("阳台门磁 开门报警"));
        assertNotNull(app.find("类型：开门/窗报警"));
        assertNotNull(app.find("卧室人体感应 电量低"));

        app.click("抓拍记录");
        // Tapping the small photo opens the picture screen; back returns to the list.
        app.clickView(row("门口抓拍机").findViewById(R.id.imv_photo_small));
        assertTrue(app.current() instanceof PictureDisplayActivity);
        app.current().onBackPressed();
        app.idle();

        // A long press on the same row asks for confirmation, and the positive button confirms the
        // delete.
        row("门口抓拍机").performLongClick();
        app.idle();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals("删除成功", app.toast());
        assertEquals(1, CloudServer.data().getJSONArray("photoRecords").size());
        // Only id 1 remains, so the row that was deleted was the newer capture shown first.
        assertEquals(1, CloudServer.data().getJSONArray("photoRecords").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void alarmsFromTheHomePageAndFromPushes() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("首页");
        app.click("报警记录");
        app.click("智能网关");
        assertNotNull(app.find("烟感 防拆报警"));
        app.current().finish();
        app.idle();

        // A deviceAlarm push whose data is itself a JSON string carrying the gateway's epNum.
        // Tapping it must open the alarm list on page 0, the alarms.
        tap("{\"type\":\"deviceAlarm\",\"data\":\"{\\\"epNum\\\":\\\"0123456789ABCDEF\\\"}\"}");
        assertTrue(app.current() instanceof AlarmInfoListActivity);
        assertEquals(0, ((ViewPager) app.current().findViewById(R.id.vp_content)).getCurrentItem());
        assertNotNull(app.find("阳台门磁 开门报警"));
        app.current().finish();
        app.idle();
        // A catchPhoto push with the same id must open the list on page 1, the captures.
        tap("{\"type\":\"catchPhoto\",\"data\":\"{\\\"id\\\":\\\"0123456789ABCDEF\\\"}\"}");
        assertEquals(1, ((ViewPager) app.current().findViewById(R.id.vp_content)).getCurrentItem());
    }

    /** The gallery opens on the tapped capture although a newer capture has no picture. */
    @Test
    public void captureTappedAfterOneWithoutPictureOpensItsOwnPicture() {
        SmartHomeRoutes.state().getJSONArray("cameras").add(JSON.parseObject("{\"id\": \"1\", \"account\": \"13800000001\","
                + " \"name\": \"门口抓拍机\", \"cid\": \"CAP-0001\", \"userName\": \"admin\", \"passWord\": \"888888\", \"type\": 77}"));
        // Capture 3 is the newest and has no url.
        CloudServer.data().put("photoRecords", JSON.parseArray("[{\"id\": 1, \"childNum\": \"CAP-0001\", \"url\": \"https://api.service.example/"
                + "upload/capture/1.jpg\", \"recordTime\": 1797220800000}, {\"id\": 2, \"childNum\": \"CAP-0001\", \"url\":"
                + " \"https://api.service.example/upload/capture/2.jpg\", \"recordTime\": 1797292800000},"
                + " {\"id\": 3, \"childNum\": \"CAP-0001\", \"recordTime\": 1797300000000}]"));
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.toolbarRight("客厅主机");
        app.click("抓拍记录");
        // newest first: 3 (no picture), 2, 1; the second row (capture 2) is tapped
        RecyclerView list = app.current().findViewById(R.id.rcv_captureList);
        // getChildAt(1) is the second laid-out row, which is capture 2.
        app.clickView(list.getChildAt(1).findViewById(R.id.imv_photo_small));
        assertTrue(app.current() instanceof PictureDisplayActivity);
        ViewPager gallery = (ViewPager) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        // The gallery holds only the 2 captures that have pictures. It must start at index 0,
        // which is capture 2 (the tapped one), because capture 3 is left out.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getCurrentItem());
    }

    /** A gateway whose cameras captured nothing says so on the first load of 抓拍记录. */
    @Test
    public void noCapturesSaidOnTheFirstLoad() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.toolbarRight("客厅主机");
        app.click("抓拍记录");
        // No photo records are seeded in this test, so the first load finds none.
        assertTrue(app.toasted("无抓拍记录"));
    }

    /** The push stand-in sends a notification; it is tapped in the status bar. */
    private void tap(String extras) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Returns the notification id, which is used with the receiver's tag to look the
        // notification up.
        int id = PushServer.sendNotification(context, "报警", "内容", extras);
        app.idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent does what a tap in the status bar would; idle then lets the
        // started screen come up.
        shadowOf(nm).getNotification(JPushMessageReceiver.NOTIFICATION_TAG, id).contentIntent.send();
        app.idle();
    }

    /** The list row showing this text. */
    private View row(String text) {
        View view = app.find(text);
        // Climbs from the text's view to the RecyclerView's direct child, which is the whole row.
        // The loop fails if no RecyclerView encloses the text.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

}
