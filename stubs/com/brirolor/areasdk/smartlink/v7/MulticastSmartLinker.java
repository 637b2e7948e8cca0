// Stand-in for the SmartLink multicast sender: no Wi-Fi module can hear it here, so a push ends in onTimeOut.
package com.brirolor.areasdk.smartlink.v7;

import android.content.Context;

import com.brirolor.areasdk.smartlink.ISmartLinker;
import com.brirolor.areasdk.smartlink.OnSmartLinkListener;

import java.util.Timer;
import java.util.TimerTask;

public class MulticastSmartLinker implements ISmartLinker {

    /** 一次推送的时长 */
    private static final long PUSH_TIME = 60000L;

    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private OnSmartLinkListener mListener;

    private Timer mTimer;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mListener = listener;
    }

    /**
     * This stub sends nothing and ignores its arguments; unless stop or a new start comes first,
     * onTimeOut fires on a Timer thread 60 seconds later.
     */
    @Override
    public synchronized void start(Context context, String ssid, String password) {
        stop();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                OnSmartLinkListener listener;
                synchronized (MulticastSmartLinker.this) {
                    listener = mListener;
                    mTimer = null;
                }
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        }, PUSH_TIME);
    }

    @Override
    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
