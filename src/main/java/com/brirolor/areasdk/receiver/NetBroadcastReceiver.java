/*
 * Listens for Wi-Fi being switched on or off and forwards those two states to a callback. A flag
 * guards registration, so repeated register or unregister calls do nothing. The callback can be
 * set before or after registering, and events that arrive while it is null are dropped.
 */
package com.brirolor.areasdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * 监听WLAN的开关
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private WifiConnectCallBack mWifiConnectCallBack;

    /**
     * Tracked because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private boolean isRegistered;

    public void setWifiConnectCallBack(WifiConnectCallBack callBack) {
        mWifiConnectCallBack = callBack;
    }

    public void registerThis(Context context) {
        if (!isRegistered) {
            context.registerReceiver(this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            isRegistered = true;
        }
    }

    public void unRegisterThis(Context context) {
        if (isRegistered) {
            context.unregisterReceiver(this);
            isRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时系统补发的上一次状态不算变化
        if (mWifiConnectCallBack == null || isInitialStickyBroadcast()) {
            return;
        }
        // A missing extra reads as WIFI_STATE_UNKNOWN. That state, like the transitional ENABLING
        // and DISABLING states, reaches no callback.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            mWifiConnectCallBack.onWifiEnabled();
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            mWifiConnectCallBack.onWifiDisabled();
        }
    }

    public interface WifiConnectCallBack {

        void onWifiEnabled();

        void onWifiDisabled();
    }
}
