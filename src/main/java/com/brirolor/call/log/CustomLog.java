/*
 * Wraps android.util.Log and prefixes every tag with "CloudCall-", so the intercom's log lines can
 * be filtered together.
 */
package com.brirolor.call.log;

import android.util.Log;

/**
 * 云对讲日志
 */
public class CustomLog {
    private static final String PREFIX = "CloudCall-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, msg, tr);
    }
}
