/*
 * Reports whether the caller runs on the main thread by comparing its Looper with the main Looper;
 * a thread with no Looper returns false.
 */
package com.brirolor.areasdk5000.util;

import android.os.Looper;

public class ThreadUtil {

    /**
     * 判断是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
