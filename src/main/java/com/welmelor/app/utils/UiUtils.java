/*
 * Compares Build.MANUFACTURER with fixed names, ignoring case; isLETV accepts either of two names.
 */
package com.welmelor.app.utils;

import android.os.Build;

/**
 * 系统厂商判断（部分厂商的桌面不支持添加快捷方式的广播）。
 */
public class UiUtils {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLETV() {
        return "Letv".equalsIgnoreCase(Build.MANUFACTURER) || "LeMobile".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
