/*
 * Reads connection state through the application context's system services: whether the active
 * network is connected Wi-Fi, and the current Wi-Fi connection info.
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    public static boolean isConnectWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False with no active network, with a mobile or other type, or while still connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // null when the Wi-Fi service is unavailable.
        return wm == null ? null : wm.getConnectionInfo();
    }
}
