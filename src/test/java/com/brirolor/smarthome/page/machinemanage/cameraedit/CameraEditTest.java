/*
 * Robolectric tests of camera set-up and use. Cameras are found by LAN search or scan, saved to
 * the cameras array of the SmartHomeRoutes state, put on Wi-Fi, renamed, deleted, and opened on
 * the camera page to save a snapshot. cameraOnTheLan runs before each test: it marks external
 * storage as mounted, empties Config.dirPath and registers one camera with CameraLan. So every
 * test starts with that camera on the LAN and no saved picture. homeWifi sets up the phone's Wi-Fi
 * through Robolectric shadows, and camera() finds a saved camera record by name.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.brirolor.p2pcamera.page.cameraview.PuShunDaCameraActivity;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Collections;

import standin.cloud.SmartHomeRoutes;
import standin.dratelor.CameraNet;
import standin.p2pcamera.CameraLan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        File[] pictures = new File(com.dratelor.Utils.Config.dirPath).listFiles();   // an earlier test's
        // listFiles gives null when the folder does not exist, and in that case the loop runs over
        // nothing.
        for (File picture : pictures == null ? new File[0] : pictures) {
            picture.delete();
        }
        CameraLan.clear();
        // CameraLan is cleared first, so each test sees only this one camera.
        CameraLan.add("PSD-0001-ABCDE", "192.168.1.20", "123456");
    }

    @Test
    public void cameraFoundOnTheLanAddedThenOpenedAndItsSnapshotSaved() {
        myDevices();
        app.toolbarRight("我的设备");
        // Selects the 居家安防 tab, then 720P摄像机 inside the list that sits beside the 家居监控 heading.
        app.click(app.current().findViewById(R.id.tabView), "居家安防");
        app.click(((View) app.find("家居监控").getParent()).findViewById(R.id.rcv_homemonitor), "720P摄像机");
        app.clickView(app.current().findViewById(R.id.imv_search));
        app.until(() -> app.find("PSD-0001-ABCDE") != null);
        app.click("PSD-0001-ABCDE");
        app.type(R.id.edt_name, "客厅摄像头");
        app.type(R.id.edt_userName, "admin");
        app.type(R.id.edt_password, "123456");
        app.click("保存");
        // The saved record carries the cid chosen from the search and type 4000.
        assertEquals("PSD-0001-ABCDE", camera("客厅摄像头").getString("cid"));
        assertEquals(4000, camera("客厅摄像头").getIntValue("type"));

        // Backs out one page at a time, letting the main thread run after each step, until 摄像头 is
        // shown.
        while (app.find("摄像头") == null) {
            app.current().onBackPressed();
            app.idle();
        }
        app.click("摄像头");
        app.click("客厅摄像头");
        Activity view = app.current();
        assertTrue(view instanceof PuShunDaCameraActivity);
        // The camera page has left at least five entries in the camera's ioCtrls.
        assertTrue(CameraLan.find("PSD-0001-ABCDE").ioCtrls.size() >= 5);
        // Takes a photo through the activity's menu; idle lets the save run.
        shadowOf(view).clickMenuItem(com.brirolor.p2pcamera.R.id.action_take_photo);
        app.idle();
        File[] saved = new File(com.dratelor.Utils.Config.dirPath).listFiles();
        // Exactly one picture is expected, since the @Before step emptied the folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
    }

    @Test
    public void cameraPutOnWifiRenamedAndDeleted() {
        // The camera is put straight into the state, so this test skips the add flow.
        SmartHomeRoutes.state().getJSONArray("cameras").add(JSON.parseObject("{\"id\": \"2\", \"account\": \"13800000001\","
                + " \"name\": \"客厅摄像头\", \"cid\": \"PSD-0001-ABCDE\", \"userName\": \"admin\", \"passWord\": \"123456\", \"type\": 4000}"));
        homeWifi();
        myDevices();
        app.click("客厅摄像头");
        app.click("摄像机WiFi设置");
        app.click("下一步");
        app.type(R.id.edt_psw, "wifi1234");
        app.click("开始配网");
        // Starting set-up broadcasts the SSID from homeWifi and the typed password; 确定 then stops
        // the broadcast.
        assertArrayEquals(new String[]{"HomeWiFi", "wifi1234"}, CameraLan.wifiBroadcast());
        app.click("确定");
        assertNull(CameraLan.wifiBroadcast());

        // Back on the edit form, the rename is saved and the record keeps the same cid.
        app.type(R.id.edt_name, "客厅摄像机");
        app.click("保存");
        assertEquals("PSD-0001-ABCDE", camera("客厅摄像机").getString("cid"));
        app.click("客厅摄像机");
        // 编辑监控 followed by 确定 deletes the record.
        app.toolbarRight("编辑监控");
        app.click("确定");
        assertNull(camera("客厅摄像机"));
    }

    @Test
    public void cloudCameraFoundOnTheLanOrByItsQrCodeAndTheWifiShownAsAQrCode() throws Exception {
        CameraNet.clear();
        // One CLOUD2 camera is registered with CameraNet after it is cleared.
        CameraNet.add(CameraNet.Kind.CLOUD2, "DRA500001", "192.168.1.22", "admin", "654321", 1);
        homeWifi();
        myDevices();
        app.toolbarRight("我的设备");
        app.click(app.current().findViewById(R.id.tabView), "居家安防");
        View types = ((View) app.find("家居监控").getParent()).findViewById(R.id.rcv_homemonitor);
        app.clickView(((RecyclerView) types).getChildAt(2));   // 1080P摄像机, type 5000
        app.clickView(app.current().findViewById(R.id.imv_search));
        app.click("DRA500001");
        // Picking the search result fills the name field with the camera's id.
        assertEquals("DRA500001", ((TextView) app.current().findViewById(R.id.edt_name)).getText().toString());
        app.clickView(app.current().findViewById(R.id.imv_scan));
        // The scanned text fills edt_uid with its first 12 of 17 characters, as asserted.
        app.scan("DRA500001XYZW9876");
        assertEquals("DRA500001XYZ", ((TextView) app.current().findViewById(R.id.edt_uid)).getText().toString());

        app.click("摄像机WiFi设置");
        app.click("下一步");
        app.type(R.id.edt_wifiPsw, "wifi1234");
        app.click("生成二维码");
        TextView tip = app.find("请将二维码对准摄像机镜头");
        // The QR image is the first child of the tip text's parent.
        Bitmap code = ((BitmapDrawable) ((ImageView) ((ViewGroup) tip.getParent()).getChildAt(0)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The bitmap's pixels are decoded with ZXing, and the decoded JSON text must carry the
        // SSID under "s".
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("HomeWiFi", JSON.parseObject(text).getString("s"));
    }

    /** The phone on the Wi-Fi "HomeWiFi" (WPA2), which its scan sees. */
    private void homeWifi() {
        app.wifi();
        // After app.wifi(), Robolectric shadows give the WifiManager a connection to HomeWiFi and
        // a scan result for it.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeWiFi", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
    }

    /** From the Family tab to 我的设备 (the picker's last entry). */
    private void myDevices() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("设备管理");
    }

    private static com.alibaba.fastjson.JSONObject camera(String name) {
        com.alibaba.fastjson.JSONArray cameras = SmartHomeRoutes.state().getJSONArray("cameras");
        for (int i = 0; i < cameras.size(); i++) {
            // Linear search by exact name; returns null when no camera has that name.
            if (cameras.getJSONObject(i).getString("name").equals(name)) {
                return cameras.getJSONObject(i);
            }
        }
        return null;
    }

}
