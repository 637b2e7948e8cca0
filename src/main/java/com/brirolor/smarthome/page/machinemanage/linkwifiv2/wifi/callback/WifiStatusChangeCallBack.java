/*
 * Receives changes in the phone's Wi-Fi radio state, with one callback each for opening, opened,
 * closing and closed.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback;

public interface WifiStatusChangeCallBack {
    /**
     * 手机Wifi状态变为：正在打开中
     */
    void onWifiOpening();

    /**
     * 手机Wifi状态变为：打开
     */
    void onWifiOpened();

    /**
     * 手机Wifi状态变为：正在关闭
     */
    void onWifiClosing();

    /**
     * 手机Wifi状态变为：关闭/不可用
     */
    void onWifiClosed();
}
