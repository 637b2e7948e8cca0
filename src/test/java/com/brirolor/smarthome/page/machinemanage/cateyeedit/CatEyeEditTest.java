/*
 * Drives one resident through adding, renaming and deleting a cat eye in 我的设备 with Robolectric,
 * and checks each step twice: through the UI and through the cloud server's state. The catEye
 * helper reads that state after each save. The three stages must run in order, because each finds
 * the device by the name the stage before it gave.
 */
package com.brirolor.smarthome.page.machinemanage.cateyeedit;

import android.view.View;

import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * S33: a cat eye added by its QR code, renamed and deleted, from 我的设备.
 */
@RunWith(RobolectricTestRunner.class)
public class CatEyeEditTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void catEyeAddedByItsQrCodeRenamedAndDeleted() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("设备管理");
        app.toolbarRight("我的设备");
        app.click(app.current().findViewById(R.id.tabView), "居家安防");
        // The list of add buttons is found through the parent of the 家居监控 label, so the tap lands
        // on the 智能AI猫眼 entry under that heading.
        app.click(((View) app.find("家居监控").getParent()).findViewById(R.id.rcv_cat_eye), "智能AI猫眼");
        app.type(R.id.edtName, "后门猫眼");
        app.type(R.id.edtNumber, "CE-0002");
        app.type(R.id.edtCode, "000000");
        app.click("保存");
        // A hand-typed code is refused with this toast. The device is only saved after its code
        // comes from a scan.
        assertEquals("机身码或硬件码错误", app.toast());

        app.clickView(app.current().findViewById(R.id.imv_scan));
        app.scan("CE-0002/4B8D21");
        app.click("保存");
        // After saving, the server's record for CE-0002 holds account ce0002 and room 10101.
        assertEquals("ce0002", catEye("CE-0002").getString("account"));
        assertEquals("10101", catEye("CE-0002").getString("roomId"));

        app.click("后门猫眼");
        app.type(R.id.edtName, "后院猫眼");
        app.click("完成");
        assertEquals("后院猫眼", catEye("CE-0002").getString("deviceName"));

        app.click("后院猫眼");
        app.toolbarRight("编辑设备");
        // The confirm dialog's 确定 deletes the device. After that, neither the server state nor the
        // list shows it.
        app.click("确定");
        assertEquals("删除成功", app.toast());
        assertNull(catEye("CE-0002"));
        assertNull(app.find("后院猫眼"));
    }

    /**
     * Scans the server's catEyes array in order and returns the first entry whose deviceId equals
     * the argument, or null if none does. It expects the state to hold a catEyes array.
     */
    private static com.alibaba.fastjson.JSONObject catEye(String deviceId) {
        com.alibaba.fastjson.JSONArray catEyes = SmartHomeRoutes.state().getJSONArray("catEyes");
        for (int i = 0; i < catEyes.size(); i++) {
            if (catEyes.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                return catEyes.getJSONObject(i);
            }
        }
        return null;
    }

}
