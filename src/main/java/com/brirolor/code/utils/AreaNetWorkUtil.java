/*
 * Checks on a new thread, one per call, whether an address answers within the timeout. It then
 * hands the boolean to the callback through AppGlobal's handler, so the callback does not run on
 * the worker thread.
 */
package com.brirolor.code.utils;

import android.content.Context;

import com.brirolor.code.app.AppGlobal;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Whether a LAN address answers, checked on a worker thread; the answer comes on the main thread.
 */
public final class AreaNetWorkUtil {
    /**
     * Timeout in milliseconds passed to isReachable.
     */
    private static final int TIME_OUT = 3000;

    private AreaNetWorkUtil() {
    }

    public static void isAreaNetwork(Context context, final String ip, final IsAreaNetworkCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reachable;
                try {
                    // A null or empty address gives false without a lookup. A name that does not
                    // resolve throws UnknownHostException, which is an IOException, so it also
                    // gives false.
                    reachable = ip != null && !ip.isEmpty() && InetAddress.getByName(ip).isReachable(TIME_OUT);
                } catch (IOException e) {
                    reachable = false;
                }
                final boolean result = reachable;
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.isAreaNetwork(result);
                    }
                });
            }
        }, "AreaNetWorkUtil").start();
    }

    public interface IsAreaNetworkCallback {
        void isAreaNetwork(boolean isAreaNetwork);
    }
}
