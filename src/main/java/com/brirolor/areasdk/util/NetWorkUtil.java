/*
 * Finds the local Wi-Fi broadcast address used for discovery and tells whether an address belongs
 * to this machine.
 */
package com.brirolor.areasdk.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 局域网地址工具
 */
public class NetWorkUtil {

    /**
     * WLAN网卡(名称以 wlan 开头、已启用)的IPv4广播地址。没有WLAN时返回本机回环地址，
     * 这时只能找到本机上的主机。
     */
    public static String getWlanBroadcast() throws SocketException {
        // Returns the first match in interface enumeration order, so when several wlan interfaces
        // are up, that order decides which one is used.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || !ni.getName().startsWith("wlan")) {
                continue;
            }
            for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address && address.getBroadcast() != null) {
                    return address.getBroadcast().getHostAddress();
                }
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /**
     * 是否是本机网卡上的地址(回环地址除外)，用来丢掉自己发出又收回的广播包；
     * 回环地址上的主机(同一台机器上运行)照常收包。
     */
    public static boolean isLocalAddress(InetAddress address) throws SocketException {
        // getByInetAddress returns null when no local interface carries the address, and it can
        // throw SocketException.
        return !address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) != null;
    }
}
