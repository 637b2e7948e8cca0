/*
 * Crash handler: when an uncaught exception's message contains the configured keyword, it shows a
 * toast, clears activities through AppManager and kills the process, first scheduling the given
 * activity action to start again. Other exceptions go to the handler that was the default when
 * this object was built. handleException decides which path runs and, on the keyword path, starts
 * the toast thread before uncaughtException restarts and kills.
 */
package com.brirolor.global.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 自定义CrashHandler
 * 捕获信息中包含指定关键字的异常时提示并重启指定Aty，其余异常交由系统默认处理器处理
 */

public class UEHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "UEHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mComtext;//上下文
    private String mKeyWords;//需要捕获的信息
    private String mAtyAction;//奔溃后启动的Aty

    public UEHandler(Context context, String keyWords, String atyAction) {
        // Captured at construction, so the handler passed on to is whichever was default at that
        // moment.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mComtext = context;
        this.mKeyWords = keyWords;
        this.mAtyAction = atyAction;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //有没出现异常处理该异常：出现Toast、重启、主动杀死进程
        if (!handleException(ex) && mDefaultHandler != null) {
            //出现异常交系统自己处理
            Log.w(TAG, "uncaughtException: 用户没有处理则让系统默认的异常处理器来处理");
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //重启
            AppManager.getInstance().popAllBottomAty();//清理Aty
            if (!TextUtils.isEmpty(mAtyAction)) {
                try {
                    Log.w(TAG, "uncaughtException: sleep 2s to reboot");
                    // The pause gives the toast thread time to show its message before the process
                    // is killed.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent launchIntent = new Intent(mAtyAction);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent restartIntent = PendingIntent.getActivity(mComtext.getApplicationContext(),
                        0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager mgr = (AlarmManager) mComtext.getSystemService(Context.ALARM_SERVICE);
                // The alarm is held by the system, so the PendingIntent still fires after this
                // process dies; RTC uses wall-clock time.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用
                Log.w(TAG, "uncaughtException: 退出程序，稍后重启应用");
            }
            //主动杀死进程
            Process.killProcess(Process.myPid());
        }
    }


    /**
     * 判断是否要交系统处理：交系统处理返回false，自行提示并重启返回true
     *
     * @param ex 捕获的异常
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            Log.i(TAG, "handleException: ex is null");
            //交由系统处理
            return false;
        }
        ex.printStackTrace();

        //捕获指定处理信息
        if (ex.getMessage() == null || !ex.getMessage().contains(mKeyWords)) {
            Log.i(TAG, "handleException: " + ex.getMessage());
            return false;
        }
        Log.w(TAG, "handleException: " + mKeyWords + " / " + ex.getMessage());

        new Thread() {
            @Override
            public void run() {
                // A Looper is prepared on this new thread because the toast needs one, and the
                // crashing thread can no longer run its own.
                Looper.prepare();
                Toast.makeText(mComtext.getApplicationContext(), "程序出现异常，即将自动重启", Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();
        return true;
    }


}
