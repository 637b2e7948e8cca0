/*
 * Runs as a started service that passes push device type 0 and a log directory under external
 * storage to startBizPush from OfflineAlarmService, then shows each message delivered to
 * OnBizPushPush as a long Toast; START_REDELIVER_INTENT has the system restart it with its last
 * intent after being killed.
 */
package com.dratelor.service;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.offline.OfflineAlarmService;

import java.io.File;

public class AlarmService extends OfflineAlarmService {
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
    private Handler mHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int pushDeviceType = 0;
        String privatePath = SD_CARD_PATH + "SovPlaySDK" + File.separator + ".logoffline" + File.separator;
        startBizPush(pushDeviceType, privatePath);
        return START_REDELIVER_INTENT;
    }

    /**
     * 在主线程中以Toast展示收到的推送消息。
     *
     * @param pushMsg 推送消息内容
     */
    @Override
    public void OnBizPushPush(final String pushMsg) {
        Log.i("AlarmService", "OnBizPushPush : " + pushMsg);
        // Posting to a Handler on the main looper lets the Toast be shown even if this callback
        // runs on another thread.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "offlineService OnBizPushPush: " + pushMsg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
