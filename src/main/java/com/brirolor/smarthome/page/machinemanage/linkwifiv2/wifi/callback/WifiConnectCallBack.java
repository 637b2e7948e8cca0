/*
 * Callbacks for when the phone connects to Wi-Fi, disconnects, or its connection state changes.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback;

public interface WifiConnectCallBack {

    /**
     * 当手机已经连接Wifi
     */
    void onWifiConnected();

    /**
     * 手机连接Wifi状态改变
     */
    void onWifiConnectStatusChange();

    void onWifiDisconnected();
}
