// Stand-in for the HiSilicon set-up library's Wi-Fi helper (vendor SDK, not served), written from the app's callers.
package com.hisilicon.hisilinkapi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/** 手机当前连着的 Wi-Fi：名称、加密方式、本机 IP。 */
public class WiFiAdmin {

    /** 加密方式：无、WEP、WPA/WPA2。 */
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_WPA = 2;

    private final WifiManager mWifiManager;

    public WiFiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 当前 Wi-Fi 名（去掉系统加的引号）；未连 Wi-Fi 时为空串。 */
    public String getWifiSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前 Wi-Fi 的加密方式，取自扫描结果；找不到时按无加密。 */
    public int getSecurity() {
        String ssid = getWifiSSID();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (ssid.equals(r.SSID) && r.capabilities != null) {
                    if (r.capabilities.contains("WPA")) {
                        return SECURITY_WPA;
                    }
                    return r.capabilities.contains("WEP") ? SECURITY_WEP : SECURITY_NONE;
                }
            }
        }
        return SECURITY_NONE;
    }

    /** 本机在 Wi-Fi 上的 IP，点分形式。 */
    public String getWifiIPAdress() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff,
                (ip >> 24) & 0xff);
    }
}
