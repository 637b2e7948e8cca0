/*
 * Turns system Wi-Fi and connectivity broadcasts into calls on one WifiConnectCallBack. The owner
 * calls registerThis with a context, sets the callback with setWifiConnectCallBack, and later
 * calls unRegisterThis with the same context. onReceive then routes each broadcast by its action,
 * and until a callback is set every broadcast is dropped.
 */
package com.brirolor.code.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Tells a WifiConnectCallBack of Wi-Fi changes: connected, disconnected, a wrong password, the
 * link's progress, and any change of the network.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Read on each broadcast; while it is null, broadcasts are ignored.
     */
    private WifiConnectCallBack mCallBack;

    public void registerThis(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // The receiver stays registered with this context until unRegisterThis is given the same
        // context.
        context.registerReceiver(this, filter);
    }

    public void unRegisterThis(Context context) {
        try {
            // Unregistering twice, or before registering, throws IllegalArgumentException, which
            // is swallowed below, so calling this more than once is harmless.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }

    public void setWifiConnectCallBack(WifiConnectCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws, so a broadcast without an action is dropped here
        // first.
        if (mCallBack == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                // The error extra defaults to 0 when absent, so only an authentication failure
                // counts as a wrong password; every other supplicant change goes to
                // onWifiConnectStatusChange.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    mCallBack.onWifiPasswordErr();
                } else {
                    mCallBack.onWifiConnectStatusChange();
                }
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    mCallBack.onWifiConnected();
                } else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
                    mCallBack.onWifiDisconnected();
                }
                break;
            // Of the three registered actions, only CONNECTIVITY_ACTION reaches this branch.
            default:
                mCallBack.onWifiStatusChange();
                break;
        }
    }

    public interface WifiConnectCallBack {
        void onWifiPasswordErr();

        void onWifiConnectStatusChange();

        void onWifiConnected();

        void onWifiDisconnected();

        void onWifiStatusChange();
    }
}
