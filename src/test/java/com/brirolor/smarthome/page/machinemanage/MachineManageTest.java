package com.brirolor.smarthome.page.machinemanage;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.global.zxing.CaptureActivity;
import com.brirolor.smarthome.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S17 (gateways added, edited, deleted), S19 (gateway password), S21 (rooms), S22 (devices): the
 * management pages, from the Family tab's machine picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineManageTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void v1GatewayDeletedAddedThroughItsLanSearchAndRenamed() throws Exception {
        app.lanV1Gateway();
        myDevices();
        app.click("客厅主机");
        toolbarRight("编辑设备");
        app.click("确定");
        assertEquals("删除成功", app.toast());
        assertNull(SmartHomeRoutes.gateway("0123456789ABCDEF"));
        assertNull(app.find("客厅主机"));

        toolbarRight("我的设备");
        app.click("总线网关");
        app.click("局域网搜索主机");
        app.until(() -> app.find("0123456789ABCDEF") != null);
        app.click("0123456789ABCDEF");
        app.type(R.id.edt_machineName, "书房主机");
        app.click("保存");
        assertEquals("添加成功", app.toast());
        assertEquals("4", SmartHomeRoutes.gateway("0123456789ABCDEF").getString("dtid"));

        app.click("书房主机");
        app.type(R.id.edt_machineName, "主机A");
        app.click("保存");
        assertEquals("编辑成功", app.toast());
        assertNotNull(app.find("主机A"));
    }

    @Test
    public void v2GatewayFromTheLanSearchIsRefusedWhenBoundAndOneIsAddedByItsQrCode() throws Exception {
        app.lanV2Gateway();
        myDevices();
        toolbarRight("我的设备");
        app.click("18B款");
        app.click("局域网搜索主机");
        app.pass(5000);
        app.click("V2GW-0001");
        app.type(R.id.edt_machineName, "客厅屏");
        app.click("保存");
        assertEquals("请求失败: 该主机已被绑定", app.toast());

        app.clickView(app.current().findViewById(R.id.imv_scan));
        scan("V2GW 0002/5a3c 00e1f3");
        app.click("保存");
        assertEquals("添加成功", app.toast());
        assertEquals("5a3c00e1f3", SmartHomeRoutes.gateway("V2GW0002").getString("device_code"));
        assertEquals("2000", SmartHomeRoutes.gateway("V2GW0002").getString("dtid"));
    }

    /** The code scanner (on top) sees a QR code of this text. */
    private void scan(String text) throws Exception {
        CaptureActivity scanner = (CaptureActivity) app.current();
        SurfaceView preview = scanner.findViewById(com.brirolor.global.R.id.global_capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        scanner.onPreviewFrame(frame, null);
        app.idle();
    }

    /** From the Family tab to 我的设备 (the picker's last entry). */
    private void myDevices() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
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
