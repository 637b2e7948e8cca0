/*
 * Guides a gateway onto the user's Wi-Fi network. It first checks that phone Wi-Fi is on and joins
 * the gateway's "MINI" hotspot, unless the caller says it is already connected. A worker thread
 * then sends the chosen SSID and password through the shared V2 UDP client, and on success the
 * phone rejoins the chosen network. mWifiBackup holds those credentials for the rejoin, isGuiding
 * decides whether failures still reach the caller, and mTimeoutRunnable is the one pending
 * 50-second timeout. Results are posted through AppGlobal's handler as a Machine or a numbered
 * failure.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.callback.OnConfigureNetworkCallBack;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.areasdk5000.util.GlobalHandler;
import com.brirolor.areasdk5000.util.NetWorkUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean.WifiBean;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback.LinkWifiListener;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback.ScanWifiListener;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.util.WifiAdmin;
import com.brirolor.smarthomeglobal.util.SplitLogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 连接5000网关
 */
public class GatewayConnect5000Gateway implements IGatewayAdapter {
    private static final String TAG = "GatewayConnect5000Gate";

    /**
     * Delay in milliseconds for postDelayed, so 50 seconds from the start of a scan until
     * TimeoutRunnable fires.
     */
    private static final long TIMEOUT = 50000;
    private Context mContext;
    private WifiBackup mWifiBackup;
    /**
     * Set true when a guide starts and cleared by success, any failure, stopGuide and the timeout,
     * so at most one failure of a guide is reported through guideFail.
     */
    private boolean isGuiding;
    private WifiAdmin mWifiAdmin;
    /**
     * At most one timeout is pending, because connectWifi removes the previous one before posting
     * a new one. Every scan and link outcome removes it, so it fires only when nothing came back
     * in time.
     */
    private TimeoutRunnable mTimeoutRunnable;

    /**
     * The given context is used only to read the current Wi-Fi before sending. WifiAdmin is built
     * from the application context instead.
     */
    GatewayConnect5000Gateway(Context baseActivity) {
        this.mContext = baseActivity;
        mWifiAdmin = new WifiAdmin(AppGlobal.getApplicationContext());
    }

    @Override
    public void startGuideWifi(final String ssid, final String password,
                               boolean alreadyConnected, final IGuideGatewayCallback callback) {
        // The gateway's own hotspot cannot be the target network, so the request is rejected
        // before mWifiBackup or isGuiding are touched.
        if ("MINI".equals(ssid)) {
            guideFail(113, "请选择有效的wifi", callback);
            return;
        }
        // Kept so guideSuccess can put the phone back on the network the gateway was told to join.
        mWifiBackup = new WifiBackup(ssid, password);
        isGuiding = true;
        if (alreadyConnected) {
            // No scan happens on this path, so a timeout left over from an earlier guide is
            // removed and no new one is armed.
            GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    // The sleeps run on the GlobalThreadManager worker, not on the caller's
                    // thread.
                    SystemClock.sleep(1000);
                    sendConfigureDataToGateway(mContext, ssid, password, callback);
                    SystemClock.sleep(500);
                }
            });
        } else {
            // Passing the caller's callback makes connectWifi arm the timeout. The listener then
            // reports how joining the hotspot went.
            connectWifi("MINI", "12345678", callback, new LinkWifiListener() {
                @Override
                public void onSuccess(String connectedSsid) {
                    Log.d(TAG, "onSuccess");
                    // The timeout is removed before the isGuiding check, so a connection that
                    // arrives after stopGuide or a failure neither fires the timeout nor sends
                    // configuration.
                    GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
                    if (!isGuiding) {
                        return;
                    }
                    // The network the phone actually joined must be the hotspot. Any other SSID
                    // fails with 118 and sends nothing to the gateway.
                    if ("MINI".equals(connectedSsid)) {
                        GlobalThreadManager.getInstance().addRun(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000);
                                sendConfigureDataToGateway(mContext, ssid, password, callback);
                                SystemClock.sleep(500);
                            }
                        });
                    } else {
                        guideFail(118, "wifi名称不匹配", callback);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    Log.d(TAG, "onFail " + errorCode);
                    GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
                    guideFail(116, "连接网关wifi失败", callback);
                }

                @Override
                public void needPassword() {
                    Log.d(TAG, "needPassword");
                    GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
                    guideFail(111, "需要输入密码", callback);
                }
            });
        }
    }

    @Override
    public void stopGuide() {
        // Only isGuiding and the timeout are reset. A scan or UDP request already running is left
        // going, but its failures are no longer reported.
        isGuiding = false;
        if (mTimeoutRunnable != null) {
            GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Unlike guideFail, the success is posted whatever isGuiding is. The rejoin passes a null
     * callback and listener, so no timeout is armed for it and its outcome is not reported.
     */
    private void guideSuccess(final Machine machine, final IGuideGatewayCallback guideGatewayCallback) {
        isGuiding = false;
        if (guideGatewayCallback != null) {
            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    guideGatewayCallback.onGuideSuccess(machine);
                }
            });
        }
        revocerWifi(null, null);

    }

    /**
     * isGuiding is cleared on both branches. The failure is posted only if a guide was still
     * active and a callback exists; for example, onFail arriving after stopGuide is silent.
     */
    private void guideFail(final int errCode, final String msg, final IGuideGatewayCallback callback) {
        if (!isGuiding || callback == null) {
            isGuiding = false;
        } else {
            isGuiding = false;
            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onGuideFailed(errCode, msg);
                }
            });
        }
    }

    //v2 - V2client
    private void sendConfigureDataToGateway(Context context, String ssid, String passWord,
                                            final IGuideGatewayCallback callback) {
        // Any current Wi-Fi is accepted here; which network it is gets checked earlier, by the
        // SSID check in the link listener.
        if (NetWorkUtil.getCurrentWifi(context) != null) {
            V2UdpClient client = TcV2Manager.getInstance().getV2UdpClient();
            // The UDP client is shared through TcV2Manager and must exist and be running. Every
            // failure on this path uses code 117, with the client's message when it has one.
            if (client != null && client.isRunning()) {
                client.configureGatewayNetwork(ssid, passWord, new OnConfigureNetworkCallBack() {
                    @Override
                    public void onSuccess(Machine machine) {
                        guideSuccess(machine, callback);
                    }

                    @Override
                    public void onFail(String msg) {
                        guideFail(117, msg, callback);
                    }
                });
            } else {
                Log.e(TAG, "sendConfigureDataToGateway fail: udp err");
                guideFail(117, "sendConfigureDataToGateway fail: udp err", callback);
            }
        } else {
            guideFail(117, "当前连接wifi不正确", callback);
        }
    }

    /**
     * Does nothing once release() has nulled the backup or the admin.
     */
    private void revocerWifi(final IGuideGatewayCallback callback, final LinkWifiListener listener) {
        if (mWifiBackup == null || mWifiAdmin == null) {
            return;
        }
        connectWifi(mWifiBackup.getSsid(), mWifiBackup.getPsk(), callback, listener);
    }

    @Override
    public void release() {
        // Drops the backed-up credentials, destroys WifiAdmin and cancels the timeout. isGuiding
        // is left as it is.
        Log.d(TAG, " release()");
        if (mWifiBackup != null) {
            mWifiBackup = null;
        }
        if (mWifiAdmin != null) {
            mWifiAdmin.destroy();
            mWifiAdmin = null;
        }
        if (mTimeoutRunnable != null) {
            GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * Wi-Fi must be enabled, or the guide fails with 112. Otherwise a scan result is matched to
     * ssid, and the saved-network or password path is chosen from the match.
     */
    private void connectWifi(final String ssid, final String psk,
                             final IGuideGatewayCallback callback, final LinkWifiListener listener) {
        if (mWifiAdmin.isWifiEnabled()) {
            mWifiAdmin.scan();
            mWifiAdmin.setWifiScanCallBack(new ScanWifiListener() {
                @Override
                public void onScanFinish(List<WifiBean> list) {
                    SplitLogUtil.d(TAG, "onScanFinish: " + list);
                    // Unregistered on the first result, so later scans do not run the match again.
                    mWifiAdmin.setWifiScanCallBack(null);
                    if (list == null) {
                        GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
                        guideFail(114, "请确认网关进入配网模式，或减少手机与网关的距离", callback);
                        return;
                    }
                    boolean find = false;
                    for (final WifiBean w : list) {
                        // Compared exactly with ScanResult.SSID. The first match wins because of
                        // the break.
                        if (w.getScanResult().SSID.equals(ssid)) {
                            find = true;
                            Log.d(TAG, "request connect");
                            // status 1: network already saved on the device
                            if (w.getStatus() == WifiBean.STATUS_SAVED) {
                                mWifiAdmin.linkSavedWifi(ssid, listener);
                            } else {
                                mWifiAdmin.linkNoSavedWifi(ssid, psk, listener);
                            }
                            break;
                        }
                    }
                    // A missing list and a list without the SSID both end in 114.
                    if (!find) {
                        GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
                        guideFail(114, "请确认网关进入配网模式，或减少手机与网关的距离", callback);
                    }
                }
            });
            if (mTimeoutRunnable != null) {
                GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
            }
            // A null callback, as in the rejoin after success, arms no timeout.
            if (callback != null) {
                mTimeoutRunnable = new TimeoutRunnable(callback, mWifiAdmin);
                GlobalHandler.getHandler().postDelayed(mTimeoutRunnable, TIMEOUT);
            }
        } else {
            guideFail(112, "未连接wifi", callback);
            GlobalHandler.getHandler().removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * Weak references let a pending timeout skip the callback or WifiAdmin once they are no longer
     * otherwise referenced. It clears isGuiding first, so a late hotspot connection or failure of
     * this guide is ignored, and calls the callback directly rather than through guideFail.
     */
    private class TimeoutRunnable implements Runnable {
        private WeakReference<IGuideGatewayCallback> callbackWeakRefer;
        private WeakReference<WifiAdmin> wifiAdminWeakRefer;

        TimeoutRunnable(IGuideGatewayCallback callback, WifiAdmin wifiAdmin) {
            this.callbackWeakRefer = new WeakReference<>(callback);
            this.wifiAdminWeakRefer = new WeakReference<>(wifiAdmin);
        }

        @Override
        public void run() {
            Log.e(TAG, "time out!");
            // Cleared first, so a hotspot result or a guideFail call arriving later reports
            // nothing.
            isGuiding = false;
            // Forgetting the hotspot network runs on the worker. Any exception there is logged and
            // swallowed, so the failure below is still reported.
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (wifiAdminWeakRefer != null && wifiAdminWeakRefer.get() != null) {
                            wifiAdminWeakRefer.get().forgetWifi("MINI");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "删除MINI出错");
                    }
                }
            });
            AppGlobal.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callbackWeakRefer != null && callbackWeakRefer.get() != null) {
                        callbackWeakRefer.get().onGuideFailed(115, "引导超时");
                    }
                }
            });
        }
    }

    /**
     * Holds the target network's SSID and password from startGuideWifi until the rejoin after
     * success, or until release().
     */
    private static class WifiBackup {
        private String ssid, psk;

        WifiBackup(String ssid, String psk) {
            this.ssid = ssid;
            this.psk = psk;
        }


        String getSsid() {
            return ssid;
        }

        String getPsk() {
            return psk;
        }
    }
}
