// Stand-in for the AP-mode link SDK: it looks for the module's AP in the Wi-Fi scan results but can join no module here.
package com.brirolor.areasdk.smartaplink.v1;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.brirolor.areasdk.smartaplink.LinkingError;
import com.brirolor.areasdk.smartaplink.LinkingProgress;
import com.brirolor.areasdk.smartaplink.OnLinkListener;

import java.util.List;

public class ApLinker {

    private final Context mContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnLinkListener mListener;

    private String mApSsid;

    private ApLinker(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ApLinker getInstance(Context context) {
        return new ApLinker(context);
    }

    public void init() {
    }

    public void setOnLinkListener(OnLinkListener listener) {
        mListener = listener;
    }

    public void setSsid(String ssid) {
    }

    public void setPassword(String password) {
    }

    public void setApSsid(String apSsid) {
        mApSsid = apSsid;
    }

    public void setApPassword(String apPassword) {
    }

    /**
     * This stub never joins the AP or sends Wi-Fi credentials, and its setters drop them. Start
     * reports SCAN_AP, then onError: AP_CONNECT_FAILED if the AP SSID is in the last scan results,
     * otherwise AP_NOT_FOUND.
     */
    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onProgress(LinkingProgress.SCAN_AP);
                mListener.onError(isApInSight() ? LinkingError.AP_CONNECT_FAILED : LinkingError.AP_NOT_FOUND);
            }
        });
    }

    private boolean isApInSight() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID != null && result.SSID.equals(mApSsid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        mListener = null;
    }
}
