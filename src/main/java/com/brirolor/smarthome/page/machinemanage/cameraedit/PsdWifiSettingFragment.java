/*
 * Lets the user send the phone's current Wi-Fi name and a typed password to a camera through
 * HiSmartWifiSet's smart connection. checkWifi reads the connected SSID into the field ssid, fills
 * the saved password, and then wifiAuthModeSetting matches that SSID against the Wi-Fi scan
 * results to set mAuthString and mAuthMode. A NetBroadcastReceiver re-runs this lookup whenever
 * Wi-Fi status changes. onClick needs Wi-Fi, a non-null mAuthString and a password before it
 * starts the connection, then reports the return code two seconds later through a posted Runnable.
 * onDestroy unregisters the receiver, cancels that Runnable and stops the connection.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hichip.HiSmartWifiSet;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.receiver.NetBroadcastReceiver;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class PsdWifiSettingFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private EditText edt_ssid;
    private EditText edt_psw;
    private WifiManager mWifiManager;
    private String mAuthString;
    /**
     * Starts at 0 and is changed only by a scan match, so onClick reads it only after it has
     * checked that mAuthString is non-null.
     */
    private byte mAuthMode;
    private NetBroadcastReceiver mNetBroadcastReceiver;
    private String ssid;
    /**
     * The pending delayed result check is kept here so that a new tap or onDestroy can remove it
     * from the shared handler before it runs.
     */
    private Runnable mResultRunnable;

    public static PsdWifiSettingFragment newInstance() {
        return new PsdWifiSettingFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_psd_setwifi;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        StatusBarCompat.translucentStatusBar(getActivity(), false);
        initViews();
        initListeners();
        // The receiver is registered here and unregistered in onDestroy, so each binding must be
        // matched by that teardown.
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        mNetBroadcastReceiver.registerThis(getContext());
        mNetBroadcastReceiver.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {
            @Override
            public void onWifiStatusChange() {
                // A Wi-Fi status change re-reads the SSID, the saved password and the auth mode,
                // so the page follows the phone's network.
                checkWifi();
            }

            @Override
            public void onWifiConnectStatusChange() {

            }

            @Override
            public void onWifiConnected() {

            }

            @Override
            public void onWifiDisconnected() {

            }

            @Override
            public void onWifiPasswordErr() {

            }
        });
        // The first lookup runs at bind time without waiting for a broadcast.
        checkWifi();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        edt_ssid = (EditText) findView(R.id.edt_ssid);
        edt_psw = (EditText) findView(R.id.edt_psw);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btn_set).setOnClickListener(this);
    }

    private void checkWifi() {
        // The field is reset first, so a null WifiInfo leaves ssid null and the placeholder text
        // is shown.
        ssid = null;
        WifiInfo wiFiInfo = NetWorkUtil.getWifiInfo(getContext());
        if (wiFiInfo != null) {
            ssid = wiFiInfo.getSSID();
            // getSSID returns the name in double quotes when it can be read as text, for example
            // "\"Home\"" becomes Home. A name quoted on only one side is kept as is.
            if ((ssid != null) && (ssid.startsWith("\"")) && (ssid.endsWith("\""))) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // Android reports "<unknown ssid>" when the name is not available, and that case is
            // treated as no network.
            if (ssid.contains("unknown ssid")) {
                ssid = null;
            }
        }
        if (ssid == null) {
            setWifiName("无");
        } else {
            setWifiName(ssid);
            // This prefills the password saved for this SSID by a successful start in onClick.
            setWifiPsw(ssid);
        }
        // This runs even when ssid is null. In that case no scan result matches, and mAuthString
        // stays null.
        wifiAuthModeSetting();
    }

    private void setWifiPsw(String ssid) {
        if (ssid != null && ssid.length() > 0) {
            // The key is "SSID_" plus the name, for example SSID_Home, which is the same key
            // onClick writes.
            String psw = SharedPreUtils.getString("SSID_" + ssid);
            if (psw != null) {
                edt_psw.setText(psw);
            }
        }
    }

    /**
     * Sets mAuthString and mAuthMode from the scan result whose SSID equals the field ssid.
     * mAuthMode is the byte handed to HiStartSmartConnection. mAuthString is cleared first, so if
     * the permission is refused or nothing matches, it stays null. onClick relies on that null.
     */
    private void wifiAuthModeSetting() {
        mAuthString = null;
        // The scan is read only after location permission is granted. On refusal mAuthString stays
        // null, and onClick then shows the permission tip.
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (mWifiManager.isWifiEnabled()) {
                    List<ScanResult> srl = mWifiManager.getScanResults();
                    int lSize = srl.size();
                    for(int i = 0; i<lSize; i++) {
                        ScanResult tempScanResult = srl.get(i);
                        // The match is an exact, case-sensitive comparison with the unquoted ssid.
                        // When ssid is null no entry matches.
                        if (!tempScanResult.SSID.equals(ssid)) continue;

                        // capabilities is the scan's flag text, for example
                        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", which gives wpaPsk, wpa2Psk and
                        // ccmp as true and tkip as false.
                        boolean wpaPsk = tempScanResult.capabilities.contains("WPA-PSK");
                        boolean wpa2Psk = tempScanResult.capabilities.contains("WPA2-PSK");
                        boolean wpaEap = tempScanResult.capabilities.contains("WPA-EAP");
                        boolean wpa2Eap = tempScanResult.capabilities.contains("WPA2-EAP");
                        boolean tkip = tempScanResult.capabilities.contains("TKIP");
                        boolean ccmp = tempScanResult.capabilities.contains("CCMP");
                        boolean wep  = tempScanResult.capabilities.contains("WEP");

                        // Order matters. WEP wins first, and wider flag sets come before their
                        // subsets. The example capabilities fail the first two tests and stop at
                        // "WPA-PSK WPA2-PSK AES" with mode 12, before the narrower wpa2Psk and
                        // ccmp branch can catch them.
                        if (wep)
                        {
                            mAuthString = "OPEN-WEP";
                            mAuthMode = (byte) 1;
                            break;
                        }
                        else if ((wpaPsk) && (wpa2Psk) && (ccmp) && (tkip))
                        {
                            mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
                            mAuthMode = (byte) 14;
                            break;
                        }
                        else if ((wpaPsk) && (wpa2Psk) && (tkip))
                        {
                            mAuthString = "WPA-PSK WPA2-PSK TKIP";
                            mAuthMode = (byte) 13;
                            break;
                        }
                        else if ((wpaPsk) && (wpa2Psk) && (ccmp))
                        {
                            mAuthString = "WPA-PSK WPA2-PSK AES";
                            mAuthMode = (byte) 12;
                            break;
                        }
                        else if ((wpa2Psk) && (ccmp) && (tkip))
                        {
                            mAuthString = "WPA2-PSK TKIP";
                            mAuthMode = (byte) 11;
                            break;
                        }
                        else if ((wpa2Psk) && (tkip))
                        {
                            mAuthString = "WPA2-PSK TKIP";
                            mAuthMode = (byte) 10;
                            break;
                        }
                        else if ((wpa2Psk) && (ccmp))
                        {
                            mAuthString = "WPA2-PSK AES";
                            mAuthMode = (byte) 9;
                            break;
                        }
                        else if ((wpaPsk) && (ccmp) && (tkip))
                        {
                            mAuthString = "WPA-PSK TKIP";
                            mAuthMode = (byte) 8;
                            break;
                        }
                        else if ((wpaPsk) && (tkip))
                        {
                            mAuthString = "WPA-PSK TKIP";
                            mAuthMode = (byte) 7;
                            break;
                        }
                        else if ((wpaPsk) && (ccmp))
                        {
                            mAuthString = "WPA-PSK AES";
                            mAuthMode = (byte) 6;
                            break;
                        }
                        else if ((wpaEap) && (wpa2Eap))
                        {
                            mAuthString = "WPA-EAP WPA2-EAP";
                            mAuthMode = (byte) 5;
                            break;
                        }
                        else if (wpa2Eap)
                        {
                            mAuthString = "WPA2-EAP";
                            mAuthMode = (byte) 4;
                            break;
                        }
                        else if (wpaEap)
                        {
                            mAuthString = "WPA-EAP";
                            mAuthMode = (byte) 3;
                            break;
                        }
                        else
                        {
                            // Unlike every other branch this one does not break. OPEN is
                            // provisional, and a later scan entry with the same SSID can replace
                            // it with a secured mode.
                            mAuthString = "OPEN";
                            mAuthMode = (byte) 0;
                        }
                    }
                    // This logs null when permission was granted but no scan entry matched.
                    Log.d("camera", "Auth Mode  = " + mAuthString);
                }
            }

            @Override
            public void onReject() {
                showShort("连接wifi需要打开定位权限哦");
            }
        });
    }

    private void setWifiName(String ssid) {
        edt_ssid.setText(ssid);
    }

    @Override
    public void onDestroy() {
        // The receiver and any pending result check are removed before the view goes away, so the
        // callback cannot run against a destroyed fragment.
        if (mNetBroadcastReceiver != null)
            mNetBroadcastReceiver.unRegisterThis(getContext());
        if (mResultRunnable != null)
            AppGlobal.getHandler().removeCallbacks(mResultRunnable);
        // Exit runs even when no connection was started. It stops the smart connection and hides
        // the loading dialog.
        Exit();
        super.onDestroy();
    }

    private void Exit() {
        HiSmartWifiSet.HiStopSmartConnection();
        LoadingUtil.stopLoadingDialog();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.btn_set) {
            // The checks run in this order: phone on Wi-Fi, auth mode known, password non-empty.
            // Only then does the connection start.
            if (!NetWorkUtil.isConnectWifi(getContext())) {
                showShort("手机请连接WIFI");
                return;
            }
            if (mAuthString == null) {
                showTipDialog("请打开app的定位权限，并且打开手机的定位功能后，再重新进入尝试", true);
                return;
            }
            // The password is not trimmed. Only an empty string is rejected.
            final String password = edt_psw.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showTipDialog("请输入密码", true, null);
                return;
            }
            Log.i(TAG, "Start Connection ssid:" + ssid + " mAuthString:" + mAuthString + "  mAuthMode:" + mAuthMode);
            // The return code is taken at once. The delayed Runnable only holds it back for two
            // seconds while the loading dialog shows.
            final int iRet = HiSmartWifiSet.HiStartSmartConnection(ssid, password, (byte) mAuthMode);
            LoadingUtil.showLoadingDialog(getContext());
            // An earlier pending check is removed first, so repeated taps produce only one result
            // message.
            if (mResultRunnable != null)
                AppGlobal.getHandler().removeCallbacks(mResultRunnable);
            mResultRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, String.valueOf(iRet));
                    // A non-zero code stops the connection and hides the loading dialog before the
                    // failure toast.
                    if(iRet != 0) {
                        Exit();
                        showShort("连接失败");
                    } else {
                        // The password is saved only after a zero return, and setWifiPsw later
                        // reads it back for this SSID.
                        SharedPreUtils.setString("SSID_" + ssid, password);
                        showTipDialog("连接中,成功配网后请按确定退出", new TipDialog.TipClickCallBack() {
                            @Override
                            public void onConfirm() {
                                // Confirming returns to CameraEditFragment. This fragment's
                                // onDestroy then runs Exit when it is destroyed.
                                popTo(CameraEditFragment.class, false);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling stops the connection and the dialog but keeps the
                                // user on this page to try again.
                                Exit();
                            }
                        });
                    }
                }
            };
            // The delay is 2000 ms, measured on the shared handler from AppGlobal.
            AppGlobal.getHandler().postDelayed(mResultRunnable, 2000);
        }
    }
}
