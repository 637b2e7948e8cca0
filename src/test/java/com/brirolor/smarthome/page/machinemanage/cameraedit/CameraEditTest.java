package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.p2pcamera.page.cameraview.PuShunDaCameraActivity;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.cloud.SmartHomeRoutes;
import standin.p2pcamera.CameraLan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S16 (cameras added, edited, deleted; Wi-Fi set-up) from 我的设备, and S15 (the camera page) from the
 * Family tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraEditTest {

    @Rule
    public final AppRun app = new AppRun();

    @Before
    public void cameraOnTheLan() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraLan.clear();
        CameraLan.add("PSD-0001-ABCDE", "192.168.1.20", "123456");
    }

    @Test
    public void cameraFoundOnTheLanAddedThenOpenedAndItsSnapshotSaved() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("设备管理");
        toolbarRight("我的设备");
        app.click(app.current().findViewById(R.id.tabView), "居家安防");
        app.click(((View) app.find("家居监控").getParent()).findViewById(R.id.rcv_homemonitor), "720P摄像机");
        app.clickView(app.current().findViewById(R.id.imv_search));
        app.until(() -> app.find("PSD-0001-ABCDE") != null);
        app.click("PSD-0001-ABCDE");
        app.type(R.id.edt_name, "客厅摄像头");
        app.type(R.id.edt_userName, "admin");
        app.type(R.id.edt_password, "123456");
        app.click("保存");
        assertEquals("PSD-0001-ABCDE", camera("客厅摄像头").getString("cid"));
        assertEquals(4000, camera("客厅摄像头").getIntValue("type"));

        while (app.find("摄像头") == null) {
            app.current().onBackPressed();
            app.idle();
        }
        app.click("摄像头");
        app.click("客厅摄像头");
        Activity view = app.current();
        assertTrue(view instanceof PuShunDaCameraActivity);
        assertTrue(CameraLan.find("PSD-0001-ABCDE").ioCtrls.size() >= 5);
        shadowOf(view).clickMenuItem(com.brirolor.p2pcamera.R.id.action_take_photo);
        app.idle();
        File[] saved = new File(com.dratelor.Utils.Config.dirPath).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
    }

    private static com.alibaba.fastjson.JSONObject camera(String name) {
        com.alibaba.fastjson.JSONArray cameras = SmartHomeRoutes.state().getJSONArray("cameras");
        for (int i = 0; i < cameras.size(); i++) {
            if (cameras.getJSONObject(i).getString("name").equals(name)) {
                return cameras.getJSONObject(i);
            }
        }
        return null;
    }

    /** Taps the right button of the toolbar with this title. */
    private void toolbarRight(String title) {
        View view = app.find(title);
        while (!(view instanceof MToolBar)) {
            view = (View) view.getParent();
        }
        app.clickView(((MToolBar) view).getRightBtn());
    }
}
