/*
 * Logs in, opens the cat eye's face list, adds a face from a photo taken on the preview, deletes
 * the face already there, and finally deletes the cat eye itself. After each part it checks the
 * toast, the list on screen, and the data held by CloudServer and SmartHomeRoutes. Each click acts
 * on the page the previous one left open, so the steps only work in this order.
 */
package com.brirolor.smarthome.page.cateye;

import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSONArray;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.cateye.face.camera.CameraSurfaceView;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S32: the cat eye's settings and faces (one taken and added, one deleted), from the Family tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * AppRun.
     */
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void faceTakenAndAddedOneDeletedThenTheCatEye() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("门口猫眼");
        app.toolbarRight("门口猫眼");
        app.click("人脸识别");
        assertNotNull(app.find("爸爸"));

        app.click("添加人脸");
        CameraSurfaceView preview = app.current().findViewById(R.id.cameraSurfaceView);
        // Robolectric's surface holder does not report the surface by itself, so every registered
        // callback is told it was created before 拍照 is pressed.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        app.click("拍照");
        app.click("下一步");
        app.click("妈妈");
        app.click("确定");
        assertEquals("添加成功", app.toast());
        assertNotNull(app.find("妈妈"));
        // The array is read once. The size check after the delete uses this same object, so it
        // holds only if the delete changes this array in place.
        JSONArray faces = CloudServer.data().getJSONObject("cameraCatEye").getJSONArray("faces");
        // The added face is second in the list, after 爸爸, and it must carry the URL of the first
        // entry of cameraPictures.
        assertEquals(CloudServer.data().getJSONArray("cameraPictures").getJSONObject(0).getString("url"),
                faces.getJSONObject(1).getString("fileURL"));

        app.click("爸爸");
        app.click("删除");
        app.click("确定");
        assertEquals("删除成功", app.toast());
        // There were two faces after the add; one is left after 爸爸 is deleted.
        assertEquals(1, faces.size());
        assertNull(app.find("爸爸"));

        // Back to the cat eye's page, where the 删除设备 entry is. idle lets the pending page change
        // finish before the click.
        app.current().onBackPressed();
        app.idle();
        app.click("删除设备");
        app.click("确定");
        assertTrue(SmartHomeRoutes.state().getJSONArray("catEyes").isEmpty());
    }

}
