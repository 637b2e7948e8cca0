/*
 * Looks up local network details for the device: the IPv4 broadcast address of an active WLAN
 * interface, the local IP with the WIFI address first and any other IPv4 address as a fallback,
 * and the WIFI connection in use. getIp relies on WifiUtil for its first choice. None of the
 * methods keeps state, so every call queries the system again.
 */
package com.brirolor.areasdk5000.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtil {

    /**
     * WLAN 网卡（名称以 wlan 开头）所在网段的广播地址
     *
     * @throws SocketException 没有启用的 WLAN 网卡或其没有广播地址
     */
    public static String getWlanBroadcast() throws SocketException {
        // Walks the interfaces in the order the system lists them and stops at the first usable
        // one, so the earliest of several active wlan interfaces wins.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.getName().startsWith("wlan") || !networkInterface.isUp()) {
                continue;
            }
            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                InetAddress broadcast = interfaceAddress.getBroadcast();
                // The instanceof test rejects both null broadcasts and IPv6 entries, so only an
                // IPv4 broadcast is returned.
                if (broadcast instanceof Inet4Address) {
                    return broadcast.getHostAddress();
                }
            }
        }
        throw new SocketException("no wlan broadcast address");
    }

    /**
     * 本机 IP：优先 WIFI 的 IP，否则取第一个非回环的 IPv4 地址，都没有时为 "0.0.0.0"
     */
    public static String getIp(Context context) {
        String wifiIp = WifiUtil.getWIFILocalIpAdress(context);
        if (!"0.0.0.0".equals(wifiIp)) {
            return wifiIp;
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Takes the first non-loopback IPv4 address of any interface, which can belong
                    // to a non-WIFI network when WIFI has no address.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed interface listing is only logged; the method then falls back to the WIFI
            // value.
            e.printStackTrace();
        }
        return wifiIp;
    }

    /**
     * 当前连接的 WIFI，未连接 WIFI 时为 null
     */
    public static WifiInfo getCurrentWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // Returns null unless the active network is connected and is WIFI, so a device connected
        // through another network gets null.
        if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
