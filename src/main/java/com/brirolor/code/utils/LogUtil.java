package com.brirolor.code.utils;

import android.util.Log;

/**
 * Logcat output.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        // Each level passes the tag through and, via String.valueOf, logs a null message as the
        // text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
