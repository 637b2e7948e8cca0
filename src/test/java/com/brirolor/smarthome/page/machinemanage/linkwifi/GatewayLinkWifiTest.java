package com.brirolor.smarthome.page.machinemanage.linkwifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S18: a gateway put on the phone's Wi-Fi, from its edit page (网关连网设置): V1 by SmartLink and
 * SmartApLink, V2 through the gateway's own hotspot "MINI".
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkWifiTest {

    @Rule
    public final AppRun app = new AppRun();

    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

    @Test
    public void v1GatewayLinkedBySmartApLinkFindsNoModuleAndSmartLinkRunsUntilStopped() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        join("Home");
        app.idle();
        gatewayEdit("客厅主机");
        app.click("SmartApLink 热点配网");
        assertEquals("Home", text(R.id.edtCurrentWifi));
        app.type(R.id.edt_wifiPsw, "home1234");
        app.click("开始连接");
        assertEquals("AP_NOT_FOUND\n请检查网关状态后重试", text(R.id.tv_connectStatus));
        assertEquals("开始连接", text(R.id.btn_link));
        app.current().onBackPressed();
        app.idle();

        app.click("网关连网设置");
        app.click("SmartLink 一键配网");
        app.type(R.id.edt_wifiPsw, "home1234");
        app.click("开始连接");
        assertEquals("连接中", text(R.id.tv_connectStatus));
        app.click("停止连接");
        assertEquals("开始连接", text(R.id.btn_link));
    }

    @Test
    public void v2GatewayJoinedThroughItsHotspotTakesTheHomeWifi() throws Exception {
        app.lanV2Gateway();
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        join("Home");
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("MINI", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        gatewayEdit("智能网关");
        assertEquals("Home", text(R.id.edtCurrentWifi));
        app.type(R.id.edt_wifiPsw, "home1234");
        app.click("开始连接");
        // the phone is asked onto the hotspot with its password, and joins it
        app.until(() -> configured("MINI") != null);
        assertEquals("\"12345678\"", configured("MINI").preSharedKey);
        join("MINI");
        // the gateway's answer comes over the LAN within the 2 s the app waits for it
        app.pass(3000);
        assertTrue(app.toasted("连接成功"));
        assertEquals("开始连接", text(R.id.btn_link));
        // then it goes back onto the home Wi-Fi, now with the password given
        app.until(() -> configured("Home") != null);
        assertEquals("\"home1234\"", configured("Home").preSharedKey);
    }

    /** From the Family tab: 设备管理, then the edit page of this gateway and its Wi-Fi set-up. */
    private void gatewayEdit(String gateway) {
        app.tab("家居");
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
        app.click(gateway);
        app.click("网关连网设置");
    }

    /**
     * The phone is on this Wi-Fi network: Android's connection info and the broadcast it sends (the
     * app has yet to take it).
     */
    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** The network the app saved on the phone for this name, or null. */
    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    private String text(int id) {
        TextView view = app.current().findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
