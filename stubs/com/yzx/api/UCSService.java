// Stand-in for the cloud-call SDK's connection: logs in to the switchboard stand-in (standin.cloudcall) and carries trans-data; results come on the main looper.
package com.yzx.api;

import android.os.Handler;
import android.os.Looper;

import com.yzxtcp.listener.OnSendTransRequestListener;

import standin.cloudcall.Switchboard;

public final class UCSService {

    public interface ConnectionListener {
        void onConnectionSuccessful();

        void onConnectionFailed(int reason, String msg);
    }

    private static volatile ConnectionListener connectionListener;

    private UCSService() {
    }

    public static void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public static void connect(String account, String password) {
        report(Switchboard.login(account, password, UCSCall.CLIENT));
    }

    /** Logs in with a token the cloud handed out. */
    public static void connect(String token) {
        report(Switchboard.loginByToken(token, UCSCall.CLIENT));
    }

    private static void report(final boolean ok) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionListener l = connectionListener;
                if (l == null) return;
                if (ok) {
                    l.onConnectionSuccessful();
                } else {
                    l.onConnectionFailed(Switchboard.LOGIN_FAILED, "login refused");
                }
            }
        });
    }

    public static boolean isConnected() {
        return Switchboard.isOnline(UCSCall.CLIENT);
    }

    public static void disconnect() {
        if (isConnected()) Switchboard.logout();
    }

    public static void sendTransData(final String to, String data, final OnSendTransRequestListener listener) {
        final String reply = isConnected() ? Switchboard.transData(to, data) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    listener.onSuccess(to, reply);
                } else {
                    listener.onError(Switchboard.NO_ANSWER, "no reply from " + to);
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
