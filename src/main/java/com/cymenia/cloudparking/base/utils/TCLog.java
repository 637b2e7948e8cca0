package com.cymenia.cloudparking.base.utils;

import android.util.Log;

/**
 * Log 管理类 ，可以全局控制 Log输出
 */

public class TCLog {


    /**
     *  VERBOSE < DEBUG < INFO < WARN < ERROR
     */

    //在debug 模式下 打印 log
    public static void v(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, msg);
        }
    }

    //在debug 模式下 打印 log
    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    //在debug 模式下 打印 log
    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    //在debug 模式下 打印 log
    public static void e(String tag, String msg,Throwable tr) {
        if (isDebug()) {
            Log.e(tag, msg,tr);
        }
    }

    //在debug 模式下 打印 log
    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, msg);
        }
    }

    //在debug 模式下 打印 log
    public static void w(String tag, String msg,Throwable tr) {
        if (isDebug()) {
            Log.w(tag, msg,tr);
        }
    }


    //在debug 模式下 打印 log
    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Every wrapper above checks this flag. It always returns true, so every call reaches
     * android.util.Log.
     */
    private static boolean isDebug(){
        //根据自己的情况而修改
        return true;
    }

}
