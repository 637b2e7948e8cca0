/*
 * Holds one Handler on the main looper, created at class load, so any thread can post work to the
 * main thread.
 */
package com.brirolor.areasdk5000.util;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
