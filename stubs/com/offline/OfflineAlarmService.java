// Stand-in for the camera vendor SDK's offline alarm push service (vendor SDK, not served), written from the app's callers.
package com.offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 离线报警推送服务。这里没有推送服务器：startBizPush 不连任何地方，
 * 推送消息只在有人调用 OnBizPushPush 时到达（测试直接调用它）。
 */
public class OfflineAlarmService extends Service {

    public void startBizPush(int pushDeviceType, String privatePath) {
    }

    /** 收到一条推送。 */
    public void OnBizPushPush(String pushMsg) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
