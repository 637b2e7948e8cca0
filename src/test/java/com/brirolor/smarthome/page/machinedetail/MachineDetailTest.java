/*
 * Robolectric tests that drive the app through the AppRun rule. Each test logs in as the resident,
 * opens the 家居 tab, and taps rooms, gateways, scenes and switch rows by their text. It then checks
 * the row icons and the state the gateway keeps. Tests that first call app.lanV1Gateway() can
 * check that state by asking the gateway over AreaNetClient; the others read the device and scene
 * records in SmartHomeRoutes. status and icon walk from a device name to its row's switch image
 * and to the drawable resource it was made from, and every icon assertion compares that resource
 * with R.drawable constants.
 */
package com.brirolor.smarthome.page.machinedetail;

import android.view.View;
import android.widget.ImageView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.SearchSingleDeviceStatusCallBack;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.SmartHomeRoutes;
import standin.v1gateway.V1GatewayHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S2 (V1 rooms and quick control, LAN and WAN), S3 (V2) and S4 (scenes), from the Family tab's main page.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineDetailTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void v1RoomsAndQuickControlOverTheLan() throws Exception {
        app.lanV1Gateway();
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // The LAN room list is waited for here, whereas the WAN tests tap straight after opening
        // the tab.
        app.until(() -> app.find("卧室") != null);
        app.click("卧室");
        // Before the tap 床头灯 shows ic_power_open; after it the gateway must report 0 and the icon
        // must be ic_power_close.
        assertEquals(R.drawable.ic_power_open, icon("床头灯"));
        app.clickView(status("床头灯"));
        // The icon is checked only once the gateway itself reports status 0 for device 14, unit 4,
        // so the assertion does not run ahead of the LAN answer.
        app.until(() -> statusAtGateway(14, 4) == 0);
        assertEquals(R.drawable.ic_power_close, icon("床头灯"));
    }

    @Test
    public void v1RoomsAndQuickControlOverTheWan() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.clickView(status("吊灯"));
        // The record of device "11" on gateway 0123456789ABCDEF is read straight after clickView,
        // with no app.until in between.
        assertEquals(1, SmartHomeRoutes.device("0123456789ABCDEF", "11").getIntValue("switchState"));
        app.click("卧室");
        app.clickView(status("床头灯"));
        assertEquals(0, SmartHomeRoutes.device("0123456789ABCDEF", "14").getIntValue("switchState"));
    }

    @Test
    public void v2RoomsAndQuickControl() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("智能网关");
        app.clickView(status("客厅灯"));
        // V2 devices keep their switch as the boolean "value" of property "switch", not as the
        // integer switchState of V1.
        assertTrue(SmartHomeRoutes.property(SmartHomeRoutes.device("V2GW-0001", "1"), "switch").getBooleanValue("value"));
        assertEquals(R.drawable.ic_power_open, icon("客厅灯"));
        app.click("卧室");
        assertNotNull(app.find("温湿度"));
    }

    @Test
    public void scenesRunFromTheMainPageV1OverTheLanAndV2() throws Exception {
        app.lanV1Gateway();
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.find("回家") != null);
        app.click("回家");
        // There are two waits: first for the 控制成功 toast, then for 吊灯's icon, which is polled
        // rather than asserted at once.
        app.until(() -> app.toasted("控制成功"));
        app.until(() -> icon("吊灯") == R.drawable.ic_power_open);

        app.click("客厅主机");
        app.click("智能网关");
        app.click("回家");
        // On the V2 gateway the toast and the records are asserted straight after the tap.
        assertEquals("控制成功", app.toast());
        assertTrue(SmartHomeRoutes.property(SmartHomeRoutes.device("V2GW-0001", "1"), "switch").getBooleanValue("value"));
        // Running the scene also marks the first scene of V2GW-0001 as current.
        assertTrue(SmartHomeRoutes.gateway("V2GW-0001").getJSONArray("scenes").getJSONObject(0).getBooleanValue("current"));
    }

    @Test
    public void aWrongGatewayPasswordGetsNoRoomsOnTheLan() throws Exception {
        app.lanV1Gateway();
        // The gateway's own password becomes 000000 after the gateway is attached and before
        // login; the app's requests then end in 请求失败 and no room is listed.
        SmartHomeRoutes.gateway("0123456789ABCDEF").put("device_pwd", "000000");
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.toasted("请求失败"));
        assertNull(app.find("卧室"));
    }

    @Test
    public void aRefusedWanControlPutsTheSwitchBack() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // Device 11 is removed from the gateway after the page has listed 吊灯, so its row can still
        // be tapped while the control is refused with 设备不存在; the icon must end on ic_power_close.
        SmartHomeRoutes.gateway("0123456789ABCDEF").getJSONArray("devices").remove(SmartHomeRoutes.device("0123456789ABCDEF", "11"));
        app.clickView(status("吊灯"));
        assertEquals("设备不存在", app.toast());
        assertEquals(R.drawable.ic_power_close, icon("吊灯"));
    }

    @Test
    public void aV2GatewayWithoutRoomsStillShowsItsScenes() {
        // a V2 gateway with no room set up: the IoT cloud's device list comes without "rooms"
        SmartHomeRoutes.gateway("V2GW-0001").remove("rooms");
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("智能网关");
        assertNotNull(app.find("离家"));
        // The gateway's scenes are listed even though no room is.
        assertNull(app.find("卧室"));
    }

    /** The switch icon in the row of this device. */
    private View status(String device) {
        View row = app.find(device);
        // Climbs from the name's text view through its parents to the row with id vg_item; if the
        // name is not shown, find gives null and this line throws.
        while (row.getId() != R.id.vg_item) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.imv_status);
    }

    private int icon(String device) {
        // Robolectric's shadow records which resource the drawable was loaded from, so the result
        // compares directly with R.drawable ids.
        return shadowOf(((ImageView) status(device)).getDrawable()).getCreatedFromResId();
    }

    /** A device's status as the V1 gateway stand-in reports it. */
    private int statusAtGateway(int devId, int unitCode) {
        // Integer.MIN_VALUE marks "no answer yet", so any reported status, including 0, ends the
        // wait below.
        int[] status = {Integer.MIN_VALUE};
        AreaNetClient.searchSingleDeviceStatus(V1GatewayHost.GATEWAY_ADDRESS, "0123456789ABCDEF", "123456", devId, unitCode,
                new SearchSingleDeviceStatusCallBack() {
                    @Override
                    public void onSuccess(int value) {
                        status[0] = value;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed query throws from inside the callback instead of returning a
                        // status.
                        throw new AssertionError(msg);
                    }
                });
        app.until(() -> status[0] != Integer.MIN_VALUE);
        return status[0];
    }
}
