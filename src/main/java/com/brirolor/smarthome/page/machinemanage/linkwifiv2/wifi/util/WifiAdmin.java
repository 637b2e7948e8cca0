/*
 * Wraps the system WifiManager for network setup. The constructor registers one receiver for scan,
 * network-state and supplicant broadcasts, and scan results become WifiBean lists marked saved or
 * not for the scan listener. Both link methods end in startLink, which stores the listener and
 * raises isLinking; the receiver later settles the link through deliverConnected or
 * deliverLinkFail, each clearing both before calling back, so a link reports one outcome. destroy
 * drops the listeners and unregisters the receiver.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean.WifiBean;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback.LinkWifiListener;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback.ScanWifiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：通过系统 WifiManager 扫描wifi、连接wifi、删除已保存的wifi
 * <p>
 * Scan results and link outcomes arrive through system broadcasts on the main thread. One link is
 * followed at a time: a new link replaces the listener of the previous one.
 */
public class WifiAdmin {

    /**
     * The network could not be added to the phone's saved networks.
     */
    private static final int ERR_CODE_ADD_NETWORK = -1;

    /**
     * Application context, so the registered receiver is not tied to any one activity.
     */
    private final Context mContext;
    private final WifiManager mWifiManager;
    /**
     * Main-thread handler, so fallback scan results arrive on the same thread as broadcast ones.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ScanWifiListener mScanListener;
    private LinkWifiListener mLinkListener;
    /**
     * True from startLink until the first success or password failure; connection broadcasts
     * outside a link are ignored.
     */
    private boolean isLinking;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                deliverScanResults();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Other states such as connecting or disconnected are ignored; only a finished
                // connection counts.
                if (info != null && info.isConnected()) {
                    deliverConnected();
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                // -1 stands for a missing extra; only an authentication error is reported, and
                // other supplicant errors leave the link pending.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                    deliverLinkFail(LinkWifiListener.ERR_CODE_PSW_ERR);
                }
            }
        }
    };

    public WifiAdmin(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Starts a scan. When the system refuses a new scan, the last results are reported instead.
     */
    public void scan() {
        if (!mWifiManager.startScan()) {
            // The post makes the fallback reach the listener after scan returns, as a broadcast
            // would; with no scan listener set the delivery does nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverScanResults();
                }
            });
        }
    }

    /**
     * null stops reporting scan results.
     */
    public void setWifiScanCallBack(ScanWifiListener listener) {
        mScanListener = listener;
    }

    /**
     * Joins a network the phone has saved. Without a saved entry the listener is asked for a
     * password.
     */
    public void linkSavedWifi(String ssid, LinkWifiListener listener) {
        // Matched by the quoted SSID the system stores.
        WifiConfiguration config = findSavedConfig(ssid);
        if (config == null) {
            if (listener != null) listener.needPassword();
            return;
        }
        startLink(config.networkId, listener);
    }

    /**
     * Saves the network with the given password (its security read from the last scan) and joins
     * it. A secured network with an empty password asks the listener for a password.
     */
    public void linkNoSavedWifi(String ssid, String psk, LinkWifiListener listener) {
        String capabilities = null;
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            // The first scan result with this SSID decides the security; if the network is not in
            // the last scan, capabilities stays null.
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    capabilities = result.capabilities;
                    break;
                }
            }
        }
        boolean wep = capabilities != null && capabilities.contains("WEP");
        // Example: "[WPA2-PSK-CCMP][ESS]" gives psKey true and wep false. With no scan match, a
        // non-empty psk is taken as a PSK network and an empty one as open.
        boolean psKey = capabilities != null ? capabilities.contains("PSK") : !TextUtils.isEmpty(psk);
        if ((wep || psKey) && TextUtils.isEmpty(psk)) {
            if (listener != null) listener.needPassword();
            return;
        }

        WifiConfiguration config = new WifiConfiguration();
        // The system expects the SSID in double quotes: Home becomes "Home".
        config.SSID = quote(ssid);
        if (wep) {
            // A quoted WEP key is read as ASCII text; open and shared authentication are both
            // allowed.
            config.wepKeys[0] = quote(psk);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (psKey) {
            // Quoted, so the system treats it as a passphrase.
            config.preSharedKey = quote(psk);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the entry cannot be added.
        if (networkId == -1) {
            if (listener != null) listener.onFail(ERR_CODE_ADD_NETWORK);
            return;
        }
        startLink(networkId, listener);
    }

    /**
     * 删除手机保存的该wifi
     */
    public void forgetWifi(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) return;
        // Removes every saved entry with this SSID, not only the first.
        for (WifiConfiguration config : configs) {
            if (quote(ssid).equals(config.SSID)) {
                mWifiManager.removeNetwork(config.networkId);
            }
        }
        mWifiManager.saveConfiguration();
    }

    /**
     * Stops listening to the system; no listener is called after this.
     */
    public void destroy() {
        mScanListener = null;
        mLinkListener = null;
        isLinking = false;
        // Also drops a fallback scan delivery not yet run.
        mHandler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws IllegalArgumentException when not registered, so a second
        // destroy is harmless.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
    }

    private void startLink(int networkId, LinkWifiListener listener) {
        // Replaces any earlier link's listener without calling it; the earlier link's outcome, if
        // one arrives, goes to this listener.
        mLinkListener = listener;
        isLinking = true;
        // true asks the system to connect to this network, disabling the others.
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
    }

    private void deliverScanResults() {
        ScanWifiListener listener = mScanListener;
        if (listener == null) return;
        List<WifiBean> list = new ArrayList<>();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Each result does its own saved-network lookup; a result counts as saved when a
                // saved entry has the same SSID.
                int status = findSavedConfig(result.SSID) != null ? WifiBean.STATUS_SAVED : WifiBean.STATUS_NOT_SAVED;
                list.add(new WifiBean(result, status));
            }
        }
        listener.onScanFinish(list);
    }

    /**
     * Reports the network the phone is now on, without quotes.
     */
    private void deliverConnected() {
        if (!isLinking) return;
        WifiInfo info = mWifiManager.getConnectionInfo();
        // No connection info or SSID means no outcome yet; the link stays pending.
        if (info == null || info.getSSID() == null) return;
        String ssid = info.getSSID();
        // Example: a quoted "Home" becomes Home; the length check stops a single quote character
        // from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        LinkWifiListener listener = mLinkListener;
        // State is cleared before the callback, so a callback that starts a new link keeps its new
        // listener and flag.
        mLinkListener = null;
        isLinking = false;
        if (listener != null) listener.onSuccess(ssid);
    }

    private void deliverLinkFail(int errorCode) {
        if (!isLinking) return;
        LinkWifiListener listener = mLinkListener;
        mLinkListener = null;
        isLinking = false;
        if (listener != null) listener.onFail(errorCode);
    }

    private WifiConfiguration findSavedConfig(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        // A null ssid or no saved list gives null.
        if (configs == null || ssid == null) return null;
        for (WifiConfiguration config : configs) {
            if (quote(ssid).equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }
}
