/*
 * Formats the device's WIFI IPv4 address as dotted text.
 */
package com.brirolor.areasdk5000.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * 当前 WIFI 连接的本机 IP，未连接时为 "0.0.0.0"（WifiInfo 的 IP 为低位在前的整数）
     */
    public static String getWIFILocalIpAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        // The lowest byte is printed first: ip 0x0100A8C0 yields 192.168.0.1. A null WifiManager
        // leaves ip at 0, which prints 0.0.0.0.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
