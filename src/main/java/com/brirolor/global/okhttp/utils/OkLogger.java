/*
 * Writes network-layer messages to logcat under a settable tag, only while logging is switched on
 * through debug.
 */
package com.brirolor.global.okhttp.utils;

import android.util.Log;

/**
 * 网络层日志，OkGo.debug 打开后才输出
 */
public class OkLogger {

    /**
     * Logging is off until debug(tag, true) is called.
     */
    private static boolean isLogEnable = false;
    private static String tag = "OkGo";

    public static void debug(String tag, boolean isEnable) {
        OkLogger.tag = tag;
        isLogEnable = isEnable;
    }

    public static void d(String msg) {
        if (isLogEnable) Log.d(tag, msg);
    }

    public static void e(Throwable t) {
        // String.valueOf turns a null message into "null"; the throwable still supplies the stack
        // trace.
        if (isLogEnable) Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
