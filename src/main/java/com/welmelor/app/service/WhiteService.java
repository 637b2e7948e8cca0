/*
 * A started, unbindable service that goes to the foreground in onCreate and asks the system to
 * recreate it after a kill; onStartCommand does no work of its own.
 */
package com.welmelor.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brirolor.global.util.AppUtils;

/**
 * 保活用的前台服务（对讲服务 TcService 启动它），让进程在后台时仍能接到来电。
 */
public class WhiteService extends Service {

    public static Intent getIntent(Context context) {
        return new Intent(context, WhiteService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system recreates the service after killing it and may pass a null
        // intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
