/*
 * Static helpers for the camera code: directory creation, local IPv4 lookup and timestamp text. It
 * also parses the device's semicolon-separated key=value messages into a map, with typed lookups
 * that fall back to -1 or an empty string.
 */
package com.dratelor;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtil {

    /**
     * 建目录（含上级目录），已存在时不做事。
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 本机第一个非回环的 IPv4 地址；没有时为空串。
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped. Interfaces are scanned in the order
                    // the platform lists them, and the first match wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把设备回的 "键=值;键=值;" 拆成表。例："nStorage=1;nStatus=2;" 得 {nStorage=1, nStatus=2}。
     * 没有 "=" 的段不要。
     */
    public static HashMap<String, String> genMsgMap(String msg) {
        HashMap<String, String> map = new HashMap<>();
        if (msg == null) {
            return map;
        }
        for (String item : msg.split(";")) {
            int index = item.indexOf('=');
            if (index > 0) {
                // Keys are trimmed but values are kept as sent. A repeated key keeps its last
                // value, and a piece like "=5" is dropped because its index is 0.
                map.put(item.substring(0, index).trim(), item.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * 取整数值；没有这个键或不是整数时为 -1。
     */
    public static int genIntValueByKey(Map<String, String> map, String key) {
        try {
            // A missing key makes trim throw, which ends in -1 just like a non-number does; a
            // stored "-1" therefore looks the same as a missing key.
            return Integer.parseInt(map.get(key).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 取字符串值；没有这个键时为空串。
     */
    public static String genStringValueByKey(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * 手机当前时间，如 "2024-01-05 08:30:00"。
     */
    public static String getCurrentTime() {
        // Creates a new formatter on each call, since SimpleDateFormat instances must not be
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
