/*
 * Provides a single shared BDMaplocUtil per process: get creates it on first call, checking
 * instance again inside a block synchronized on lock so that threads racing past the first null
 * check build only one.
 */
package com.brirolor.global.util;

import android.content.Context;

/**
 * 百度地图定位工具
 */

public class BDMaplocUtil {
    private static final String TAG = BDMaplocUtil.class.getSimpleName();

    private static BDMaplocUtil instance = null;
    public static Object lock = new Object();

    public static BDMaplocUtil get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BDMaplocUtil(context);
                }
            }
        }
        return instance;
    }
    private BDMaplocUtil(Context context){
    }

    public synchronized void start(){
    }
    public synchronized void stop(){
    }
    public void requestLocation(){
    }
}
