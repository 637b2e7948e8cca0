// Stand-in for the HiChip camera Wi-Fi set-up SDK (vendor SDK, not served), written from the app's callers.
package com.hichip;

import standin.p2pcamera.CameraLan;

/**
 * 一键配网：把 Wi-Fi 名与密码广播给待配网的摄像机，直到停止。
 * 这里的“广播”落在 standin.p2pcamera.CameraLan.wifiBroadcast()。
 */
public class HiSmartWifiSet {

    /** 开始广播；返回 0 表示已开始。 */
    public static int HiStartSmartConnection(String ssid, String password, byte authMode) {
        CameraLan.setWifiBroadcast(ssid, password);
        return 0;
    }

    public static void HiStopSmartConnection() {
        CameraLan.setWifiBroadcast(null, null);
    }
}
