/*
 * Robolectric tests that drive the camera SDK demo's own screens, starting from JVMainActivity's
 * menu, against CameraNet. Before each test two devices are registered, a CLOUD camera A361 and a
 * CLOUD2 camera S9012; two tests also add a STREAM camera B0001. The connect helpers type the
 * credentials, tap 连接 and fake the creation of the play surface so the live view starts. Settings
 * pages are then exercised by clicks, typing and spinner changes, and every effect is checked in
 * the device's settings map.
 */
package com.dratelor.demo;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dratelor.cloudplay.JVCloudPlayActivity;
import com.dratelor.cloudplay.JVCloudSetActivity;
import com.welmelor.app.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.dratelor.CameraNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3: the camera SDK's own screens, from their menu (nothing in the app opens it) after the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class JVMainActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A361's device handle; its settings map shows what the settings pages sent.
     */
    private CameraNet.Device cloud;

    @Before
    public void cameras() {
        CameraNet.clear();
        cloud = CameraNet.add(CameraNet.Kind.CLOUD, "A361", "192.168.1.61", "admin", "123456", 1);
        CameraNet.add(CameraNet.Kind.CLOUD2, "S9012", "192.168.1.62", "admin", "654321", 1);
    }

    @After
    public void clear() {
        CameraNet.clear();
    }

    @Test
    public void menuOpensSearchAndSettings() {
        app.consent();
        app.keep(app.open(new Intent(app.current(), JVMainActivity.class)));

        app.click("版本信息");
        // On failure the message prints every text on the page.
        assertTrue(app.texts().toString(), app.texts().get(0).contains("1.播放库版本号:\nstandin"));
        back();

        app.click("局域网搜索");
        app.click("云视通局域网搜索");
        // Search results list one line per device: the cloud search shows a count, the 2.0 search
        // shows channel_num.
        assertNotNull(app.find("A361-ip=192.168.1.61-port=9101-count=1"));
        app.click("云视通2.0局域网搜索");
        assertNotNull(app.find("S9012-ip=192.168.1.62-port=9101-channel_num=1"));
        back();

        connectA361();
        assertTrue(app.current() instanceof JVCloudPlayActivity);
        assertEquals("连接成功", ((android.widget.TextView) app.current().findViewById(R.id.linkstate)).getText().toString());

        app.click("设备设置");
        app.click("报警设置");
        // 云视通设备没有移动追踪，共用布局里那一组（按钮的方法只在流媒体设置页上）不显示。
        assertNull(app.find("保存追踪灵敏度"));
        app.current().findViewById(R.id.alarm_push_checkbox).performClick();
        app.idle();
        // Ticking the alarm checkbox sends bAlarmEnable as "1" to the camera.
        assertEquals("1", cloud.settings.get("bAlarmEnable"));
        back();
        app.click("设备设置");
        assertTrue(app.current() instanceof JVCloudSetActivity);
        // The reopened settings page reads the alarm state back from the camera, so the box comes
        // up ticked.
        assertTrue(((CheckBox) app.current().findViewById(R.id.alarm_push_checkbox)).isChecked());
    }

    @Test
    public void savingAnEmptyAlarmSensitivityKeepsTheSettingsPage() {
        app.consent();
        app.keep(app.open(new Intent(app.current(), JVMainActivity.class)));
        connectA361();
        app.click("设备设置");
        app.click("报警设置");
        app.type(R.id.alarm_sensitivity, "");
        app.click("保存灵敏度");
        assertTrue(app.current() instanceof JVCloudSetActivity);
        // With an empty entry, nMDSensitivity stays at 50 and the settings page stays open.
        assertEquals("50", cloud.settings.get("nMDSensitivity"));
    }

    /** A stream camera whose settings lack the time zone still takes the alarm switch from its settings page. */
    @Test
    public void aStreamCameraWithoutATimeZoneStillTakesItsAlarmSwitch() {
        CameraNet.Device stream = CameraNet.add(CameraNet.Kind.STREAM, "B0001", "192.168.1.63", "admin", "112233", 1);
        // Dropping the timezone key tests an alarm page that has no time zone to read.
        stream.settings.remove("timezone");
        app.consent();
        app.keep(app.open(new Intent(app.current(), JVMainActivity.class)));
        connectB0001();
        app.click("摄像机设置");
        app.click("报警设置");
        app.current().findViewById(R.id.alarm_push_checkbox).performClick();
        app.idle();
        assertEquals("1", stream.settings.get("bAlarmEnable"));
    }

    /** A cat eye's time zone, changed and then changed back, is sent both times. */
    @Test
    public void aCatEyesTimeZoneChangedBackIsSentAgain() {
        CameraNet.Device stream = CameraNet.add(CameraNet.Kind.STREAM, "B0001", "192.168.1.63", "admin", "112233", 1);
        app.consent();
        app.keep(app.open(new Intent(app.current(), JVMainActivity.class)));
        connectB0001();
        app.click("猫眼设置");
        Spinner zones = app.current().findViewById(R.id.time_zone_spinner);
        // setSelection followed by idle lets the spinner's listener run and send the value.
        zones.setSelection(5);
        app.idle();
        assertEquals("7", stream.settings.get("nTimeZone"));
        zones.setSelection(4);
        app.idle();
        // This second assert checks that going back to index 4 reaches the camera again, as "8".
        assertEquals("8", stream.settings.get("nTimeZone"));
    }

    /** Connects the stream camera B0001 from the demo's main page and shows its live view. */
    private void connectB0001() {
        app.click("设备连接");
        app.click("流媒体连接");
        // The stream connection takes a user name; the cloud connection in connectA361 types only
        // the number and password.
        app.type(R.id.device_num, "B0001");
        app.type(R.id.device_user, "admin");
        app.type(R.id.device_pwd, "112233");
        app.click("连接");
        showSurface();
    }

    /** Connects the cloud-link camera A361 from the demo's main page and shows its live view. */
    private void connectA361() {
        app.click("设备连接");
        app.click("云视通连接");
        app.type(R.id.device_num, "A361");
        app.type(R.id.device_pwd, "123456");
        app.click("连接");
        showSurface();
    }

    private void back() {
        // Idle after going back so the screen below is resumed before the next step.
        app.current().onBackPressed();
        app.idle();
    }

    /** The host's part: the play screen's surface is created once it shows. */
    private void showSurface() {
        SurfaceView view = app.current().findViewById(R.id.playsurface);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        app.idle();
    }
}
