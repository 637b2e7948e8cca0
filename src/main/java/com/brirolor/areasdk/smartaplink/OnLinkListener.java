package com.brirolor.areasdk.smartaplink;

import android.net.wifi.WifiInfo;

/**
 * Callbacks for AP-mode setup. The wifiConfiguration parameter is an android.net.wifi.WifiInfo,
 * not a WifiConfiguration, and onLinked receives a LinkedModule.
 */
public interface OnLinkListener {
    /**
     * 连接过程中的错误
     * @param linkingError 错误的类型
     * @see LinkingError
     * */
    void onError(LinkingError linkingError);

    /**
     * 配网时的进度
     * @param progress 包括{@link LinkingProgress#FIND_DEVICE},{@link LinkingProgress#CONNECT_AP},{@link LinkingProgress#CONFIG_AP}等
     * */
    void onProgress(LinkingProgress progress);

    /**
     * 手机WIFI的连接状态
     * @param connected 已连接/未连接
     * @param bssid BSSID
     * @param wifiConfiguration WIFI信息
     * */
    void onWifiConnectivityChangedBeforeLink(boolean connected, String bssid, WifiInfo wifiConfiguration);

    /**
     * 配网超时
     */
    void onTimeOut();

    /**
     * 配完
     * */
    void onFinished();

    /** 通知设备已配网*/
    void onLinked(LinkedModule linkedModule);
}
