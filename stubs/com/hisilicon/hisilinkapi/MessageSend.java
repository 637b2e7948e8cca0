// Stand-in for the HiSilicon Wi-Fi multicast sender (vendor SDK, not served), written from the app's callers.
package com.hisilicon.hisilinkapi;

import android.content.Context;

import standin.p2pcamera.CameraLan;

/**
 * 把 HisiLibApi 设下的 Wi-Fi 名与密码组播给待配网的摄像机，直到停止。
 * 这里的组播落在 standin.p2pcamera.CameraLan.wifiBroadcast()，不发网络包。
 */
public class MessageSend {

    public MessageSend(Context context) {
    }

    public void multiCastThread() {
        CameraLan.setWifiBroadcast(HisiLibApi.sSsid, HisiLibApi.sPassword);
    }

    public void stopMultiCast() {
        CameraLan.setWifiBroadcast(null, null);
    }
}
