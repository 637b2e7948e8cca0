/*
 * Keeps the static intercom state: the current Account and the registered listeners. startSDK
 * installs two fixed SDK listeners that pass each event on to every registered CloudCallListener;
 * stopSDK disconnects and detaches them. The listener list is copy-on-write, so listeners may be
 * added or removed from any thread, even while an event is being dispatched. Expected order:
 * initConfig, then startSDK, then CloudCall.connect unless startSDK already logged in.
 */
package com.brirolor.call;

import android.content.Context;

import com.brirolor.call.log.CustomLog;
import com.google.gson.Gson;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 云对讲服务：保存账号配置，启停对讲 SDK，把 SDK 的事件转给已注册的 {@link CloudCallListener}。
 */
public class CloudCallService {
    private static final String TAG = "CloudCallService";

    /** 当前账号配置，由 {@link #initConfig(String)} 设置，{@link CloudCall#uninit()} 清除 */
    public static Account mAccount;

    /**
     * Dispatch iterates a snapshot, so a listener that removes itself inside a callback does not
     * disturb the loop and still lets the others run.
     */
    private static final List<CloudCallListener> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * @param json {@link Account} 的 JSON
     */
    public static void initConfig(String json) {
        // Replaces any previous account with a newly parsed one.
        mAccount = new Gson().fromJson(json, Account.class);
    }

    public static void addCloudCallListener(CloudCallListener listener) {
        // Ignores null and listeners already present, so adding the same listener twice still gets
        // it one call per event.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeCloudCallListener(CloudCallListener listener) {
        // Removing a listener that is not registered changes nothing.
        LISTENERS.remove(listener);
    }

    /**
     * 启动对讲 SDK：接收它的事件。
     *
     * @param connect 已有账号配置时是否立即登录
     */
    public static void startSDK(Context context, boolean connect) {
        CustomLog.d(TAG, "startSDK: connect=" + connect);
        // Both listeners are static constants, so calling startSDK again only installs the same
        // objects again.
        UCSService.setConnectionListener(CONNECTION_LISTENER);
        UCSCall.setCallStateListener(CALL_STATE_LISTENER);
        // Logs in only when asked and when an account is configured; otherwise the caller logs in
        // later through CloudCall.connect.
        if (connect && mAccount != null) {
            CloudCall.connect();
        }
    }

    /**
     * 停止对讲 SDK：断开连接，不再接收它的事件。
     */
    public static void stopSDK(Context context) {
        CustomLog.d(TAG, "stopSDK");
        // Disconnects while the listeners are still attached, then detaches them so no later SDK
        // events reach registered listeners.
        UCSService.disconnect();
        UCSService.setConnectionListener(null);
        UCSCall.setCallStateListener(null);
    }

    private static final UCSService.ConnectionListener CONNECTION_LISTENER = new UCSService.ConnectionListener() {
        @Override
        public void onConnectionSuccessful() {
            CustomLog.d(TAG, "connectionSuccess");
            for (CloudCallListener l : LISTENERS) {
                l.connectionSuccess();
            }
        }

        @Override
        public void onConnectionFailed(int reason, String msg) {
            CustomLog.d(TAG, "connectionFialure: " + reason + " / " + msg);
            // One UcsReason is built per event, and that instance is handed to every listener.
            UcsReason r = new UcsReason(reason, msg);
            for (CloudCallListener l : LISTENERS) {
                l.connectionFialure(r);
            }
        }
    };

    private static final UCSCall.CallStateListener CALL_STATE_LISTENER = new UCSCall.CallStateListener() {
        @Override
        public void onIncomingCall(String callId, String callType, String from, String nickname, String transData) {
            CustomLog.d(TAG, "onIncomingCall: " + callId + " from " + from);
            for (CloudCallListener l : LISTENERS) {
                l.onIncomingCall(callId, callType, from, nickname, transData);
            }
        }

        @Override
        public void onAlerting(String callId) {
            // onAlerting and onAnswer are passed on without logging.
            for (CloudCallListener l : LISTENERS) {
                l.onAlerting(callId);
            }
        }

        @Override
        public void onAnswer(String callId) {
            for (CloudCallListener l : LISTENERS) {
                l.onAnswer(callId);
            }
        }

        @Override
        public void onDialFailed(String callId, int reason, String msg) {
            CustomLog.d(TAG, "onDialFailed: " + callId + " " + reason + " / " + msg);
            UcsReason r = new UcsReason(reason, msg);
            for (CloudCallListener l : LISTENERS) {
                l.onDialFailed(callId, r);
            }
        }

        @Override
        public void onHangUp(String callId, int reason, String msg) {
            CustomLog.d(TAG, "onHangUp: " + callId + " " + reason + " / " + msg);
            UcsReason r = new UcsReason(reason, msg);
            for (CloudCallListener l : LISTENERS) {
                l.onHangUp(callId, r);
            }
        }
    };
}
