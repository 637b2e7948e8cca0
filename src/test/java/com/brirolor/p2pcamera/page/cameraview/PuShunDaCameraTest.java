/*
 * Drives the app through AppRun to check two camera screens against device and cloud state held by
 * CameraLan, CameraNet and SmartHomeRoutes. Before each test, the picture folder is emptied and
 * one P2P camera and one cloud camera are registered. Both are also added to the cloud's camera
 * list for the resident account. The tests then walk the UI: opening each camera from the camera
 * page, using the tool-bar menu to talk, flip and change the password, opening the twin screen by
 * intent, and leaving and returning to a screen to check that its camera session is replaced.
 */
package com.brirolor.p2pcamera.page.cameraview;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.p2pcamera.R;
import com.dratelor.demo.DRATELORCameraActivity;
import com.tutk.IOTC.Camera;
import com.welmelor.app.activity.AboutActivity;
import com.welmelor.app.AppRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.cloud.SmartHomeRoutes;
import standin.dratelor.CameraNet;
import standin.p2pcamera.CameraLan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C1: the P2P camera screen opened from the camera page (S15, which opens a cloud camera's screen too),
 * and its twin, which nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PuShunDaCameraTest {

    /**
     * Provides the running app and the helpers the tests use to log in, switch tabs, click, type
     * and wait for the looper.
     */
    @Rule
    public final AppRun app = new AppRun();

    /**
     * The P2P camera's record. The assertions read back its talk flags, the I/O controls sent to
     * it and its current password.
     */
    private CameraLan.Device camera;

    @Before
    public void cameras() {
        // External storage is reported as mounted, so the screens see storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pictures left by earlier tests are deleted so the snapshot test can count exactly one
        // file. listFiles returns null when the folder does not exist, hence the empty-array
        // fallback.
        File[] pictures = new File(com.dratelor.Utils.Config.dirPath).listFiles();   // an earlier test's
        for (File picture : pictures == null ? new File[0] : pictures) {
            picture.delete();
        }
        CameraLan.clear();
        // Registered with the same uid and password as in the cloud list below, so a screen opened
        // from the cloud's data connects to this device.
        camera = CameraLan.add("PSD-0002-FGHIJ", "192.168.1.21", "123456");
        CameraNet.clear();
        CameraNet.add(CameraNet.Kind.CLOUD2, "DRA500001", "192.168.1.22", "admin", "654321", 1);
        // The P2P camera is added first, which is why the password check later reads the cloud
        // record at index 0.
        SmartHomeRoutes.state().getJSONArray("cameras").add(camera("2", "阳台摄像头", "PSD-0002-FGHIJ", "123456", 4001));
        SmartHomeRoutes.state().getJSONArray("cameras").add(camera("3", "门口云摄像头", "DRA500001", "654321", 5000));
    }

    @Test
    public void cameraPageOpensEachKindAndTheP2pCameraTalksFlipsAndTakesANewPassword() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("摄像头");
        app.click("门口云摄像头");
        assertTrue(app.current() instanceof DRATELORCameraActivity);
        app.current().finish();
        app.idle();

        app.click("阳台摄像头");
        MToolBar toolBar = app.current().findViewById(R.id.toolBar);
        // Talking must turn on both speaking and listening on the device.
        menu(toolBar, "对讲");
        assertTrue(camera.speaking && camera.listening);
        menu(toolBar, "水平翻转");
        // Only the most recent I/O control is checked, so any control sent earlier does not affect
        // the assertion.
        CameraLan.IoCtrl flip = camera.ioCtrls.get(camera.ioCtrls.size() - 1);
        assertEquals(880, flip.type);
        assertEquals(2, flip.data[4]);

        menu(toolBar, "修改密码");
        app.type(R.id.edtOldPassword, "123456");
        app.type(R.id.edtNewPassword, "abc888");
        app.type(R.id.edtConfirmPassword, "abc888");
        app.click("确定");
        // The new password must reach both the device and the cloud's stored record.
        assertEquals("abc888", camera.password);
        assertEquals("abc888", SmartHomeRoutes.state().getJSONArray("cameras").getJSONObject(0).getString("passWord"));
    }

    @Test
    public void twinScreenConnectsShowsTalksAndSavesASnapshot() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The twin screen takes its camera name, uid and credentials from intent extras rather
        // than from the camera page.
        TestActivity view = (TestActivity) app.open(new Intent(app.current(), TestActivity.class)
                .putExtra("cameraName", "阳台摄像头").putExtra("uid", "PSD-0002-FGHIJ")
                .putExtra("userName", "admin").putExtra("password", "123456"));
        MToolBar toolBar = view.findViewById(R.id.toolBar);
        // On this screen, the tool bar's right button is the talk control.
        app.clickView(toolBar.getRightBtn());
        assertTrue(camera.speaking && camera.listening);
        menu(toolBar, "抓拍");
        // Exactly one file is expected, which holds only because cameras() emptied the folder.
        assertEquals(1, new File(com.dratelor.Utils.Config.dirPath).listFiles().length);
    }

    /** Leaving either screen for another and coming back ends the first camera session and connects anew. */
    @Test
    public void aScreenLeftAndReturnedToEndsItsFirstSession() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("摄像头");
        app.click("阳台摄像头");
        Activity view = app.current();
        Activity twin = app.open(new Intent(view, TestActivity.class)
                .putExtra("cameraName", "阳台摄像头").putExtra("uid", "PSD-0002-FGHIJ")
                .putExtra("userName", "admin").putExtra("password", "123456"));
        // The twin is on top, so it is checked first. Finishing each screen after its check brings
        // the next one to the top.
        for (Activity screen : new Activity[]{twin, view}) {
            // The camera object is read before leaving, so after the return the old session can be
            // told apart from the one the screen holds now.
            Camera first = ReflectionHelpers.getField(screen, "mCamera");
            app.open(new Intent(screen, AboutActivity.class));
            app.current().finish();
            app.idle();
            assertFalse(first.isSessionConnected());
            assertTrue(((Camera) ReflectionHelpers.getField(screen, "mCamera")).isSessionConnected());
            screen.finish();
            app.idle();
        }
    }

    /** Taps an item of the page's menu as a user does: the tool bar's overflow button, then the item. */
    private void menu(MToolBar toolBar, String item) {
        Toolbar bar = toolBar.getToolBar();
        // For each ActionMenuView among the tool bar's children, its last child (the overflow
        // button) is clicked; the item is then clicked by its text.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView menu = (ActionMenuView) bar.getChildAt(i);
                app.clickView(menu.getChildAt(menu.getChildCount() - 1));
            }
        }
        app.click(item);
    }

    private static JSONObject camera(String id, String name, String cid, String password, int type) {
        // new JSONObject(true) keeps keys in insertion order. The field names, such as passWord,
        // are the ones the password test reads back.
        JSONObject camera = new JSONObject(true);
        camera.put("id", id);
        camera.put("account", AppRun.RESIDENT);
        camera.put("name", name);
        camera.put("cid", cid);
        camera.put("userName", "admin");
        camera.put("passWord", password);
        camera.put("type", type);
        return camera;
    }
}
