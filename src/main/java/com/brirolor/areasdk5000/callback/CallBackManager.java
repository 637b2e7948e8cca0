/*
 * Tracks pending request callbacks by integer transaction id and also holds the event listeners. A
 * request registers its callback with addCallBack; the response path fetches it with getCallBack
 * and must then call removeCallBack, or the timeout check will still fail it. Each registration
 * posts a check through GlobalHandler 5000 ms later, where checkAllTimeOut fails expired entries
 * with -1, while allSocketErr fails every pending entry with -2 and empties the map. The pending
 * map is guarded by its own lock; the listener fields are plain fields with no locking.
 */
package com.brirolor.areasdk5000.callback;

import android.util.SparseArray;

import com.brirolor.areasdk5000.util.GlobalHandler;

import java.util.ArrayList;
import java.util.List;

public class CallBackManager {
    private static final String TAG = "CallBackManager";

    /**
     * Keyed by transaction id; every method that touches this map synchronizes on it.
     */
    private final SparseArray<CallBackAndTime> callBackMap = new SparseArray<>();
    /**
     * Milliseconds a callback may stay pending; also the delay before each posted check.
     */
    private static final long TIME_OUT = 5000;

    /**
     * A repeated transactionId replaces the earlier entry, whose callback is then never notified.
     * Every call posts its own check, so each entry gets a check scheduled TIME_OUT after it was
     * added.
     */
    public void addCallBack(int transactionId, BaseCallBack baseCallBack) {
        synchronized (callBackMap) {
            CallBackAndTime callBackAndTime = new CallBackAndTime();
            callBackAndTime.setAddTime(System.currentTimeMillis());
            callBackAndTime.setBaseCallBack(baseCallBack);
            callBackMap.put(transactionId, callBackAndTime);
            GlobalHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAllTimeOut();
                }
            }, TIME_OUT);
        }
    }

    public void removeCallBack(int transactionId) {
        synchronized (callBackMap) {
            callBackMap.remove(transactionId);
        }
    }

    /**
     * Reads without removing, so the entry stays pending and is still failed by a later timeout
     * check unless removeCallBack follows. Returns null for an unknown id.
     */
    public BaseCallBack getCallBack(int transactionId) {
        synchronized (callBackMap) {
            CallBackAndTime callBackAndTime = callBackMap.get(transactionId);
            return callBackAndTime == null ? null : callBackAndTime.getBaseCallBack();
        }
    }

    /**
     * Checks that were already posted still run later but find nothing to fail.
     */
    public void clearAllCallBack() {
        synchronized (callBackMap) {
            callBackMap.clear();
        }
    }

    public void checkAllTimeOut() {
        synchronized (callBackMap) {
            List<BaseCallBack> expired = new ArrayList<>();
            for (int i = 0; i < callBackMap.size(); i++) {
                CallBackAndTime callBackAndTime = callBackMap.get(callBackMap.keyAt(i));
                // Entries with no callback are skipped here and never removed by this loop.
                if (callBackAndTime == null) continue;
                long addTime = callBackAndTime.getAddTime();
                BaseCallBack baseCallBack = callBackAndTime.getBaseCallBack();
                if (baseCallBack == null) continue;
                // Example: an entry added at t=1000 ms is checked at t=6000, and 6000 - 1000 =
                // 5000 >= 5000, so it expires. One added at t=3000 is only 3000 ms old and waits
                // for its own posted check.
                if ((System.currentTimeMillis() - addTime) >= TIME_OUT) {
                    // onFail is called after the scan, while the map lock is still held.
                    expired.add(baseCallBack);
                    callBackMap.removeAt(i);
                    // The removal shifts the next entry into index i; stepping back lets the
                    // loop's i++ revisit it instead of skipping it.
                    i -= 1;
                }
            }
            for (BaseCallBack expiredCallBack : expired) {
                expiredCallBack.onFail(-1, "超时");
            }
        }
    }

    /**
     * Fails every pending callback with -2 and then empties the map; calling clearAllCallBack here
     * is allowed because Java's intrinsic locks are reentrant.
     */
    public void allSocketErr() {
        synchronized (callBackMap) {
            for (int i = 0; i < callBackMap.size(); i++) {
                callBackMap.get(callBackMap.keyAt(i)).getBaseCallBack().onFail(-2, "Socket错误");
            }
            clearAllCallBack();
        }
    }


    /**
     * Single-slot listeners: each setter replaces the previous listener, and each getter returns
     * null until one is set.
     */
    private OnDeviceRegistedListener mOnDeviceRegistedListener;
    private OnAlarmReportListener mOnAlarmReportListener;
    private OnDeviceEventReportListener mOnDeviceEventReportListener;
    private List<OnPropertyChangeReportListener> mOnPropertyChangeReportListeners;

    public OnDeviceRegistedListener getOnDeviceRegistedListener() {
        return mOnDeviceRegistedListener;
    }

    public void setOnDeviceRegistedListener(OnDeviceRegistedListener mOnDeviceRegistedListener) {
        this.mOnDeviceRegistedListener = mOnDeviceRegistedListener;
    }

    public OnAlarmReportListener getOnAlarmReportListener() {
        return mOnAlarmReportListener;
    }

    public void setOnAlarmReportListener(OnAlarmReportListener mOnAlarmReportListener) {
        this.mOnAlarmReportListener = mOnAlarmReportListener;
    }

    public OnDeviceEventReportListener getOnDeviceEventReportListener() {
        return mOnDeviceEventReportListener;
    }

    public void setOnDeviceEventReportListener(OnDeviceEventReportListener mOnDeviceEventReportListener) {
        this.mOnDeviceEventReportListener = mOnDeviceEventReportListener;
    }

    /**
     * A null listener is ignored; the list is created on the first add and accepts the same
     * listener more than once.
     */
    public void addOnPropertyChangeReportListener(OnPropertyChangeReportListener onPropertyChangeReportListener) {
        if (onPropertyChangeReportListener == null) return;
        if (mOnPropertyChangeReportListeners == null) {
            mOnPropertyChangeReportListeners = new ArrayList<>();
        }
        mOnPropertyChangeReportListeners.add(onPropertyChangeReportListener);
    }

    /**
     * Removes a single occurrence, so a listener added twice needs two removals.
     */
    public void removeOnPropertyChangeReportListener(OnPropertyChangeReportListener onPropertyChangeReportListener) {
        if (onPropertyChangeReportListener == null) return;
        if (mOnPropertyChangeReportListeners == null) return;
        mOnPropertyChangeReportListeners.remove(onPropertyChangeReportListener);
    }

    /**
     * Returns the list itself, or null if nothing was ever added.
     */
    public List<OnPropertyChangeReportListener> getOnPropertyChangeReportListener() {
        return mOnPropertyChangeReportListeners;
    }

    /**
     * Device, room and scene changes share the OnChangeListener type, but each has its own slot.
     */
    private OnChangeListener mOnDeviceChangeListener;
    private OnChangeListener mOnRoomChangeListener;
    private OnChangeListener mOnSceneChangeListener;

    public void setOnDeviceChangeListener(OnChangeListener mOnDeviceChangeListener) {
        this.mOnDeviceChangeListener = mOnDeviceChangeListener;
    }

    public OnChangeListener getOnDeviceChangeListener() {
        return mOnDeviceChangeListener;
    }

    public void setOnRoomChangeListener(OnChangeListener mOnRoomChangeListener) {
        this.mOnRoomChangeListener = mOnRoomChangeListener;
    }

    public OnChangeListener getOnRoomChangeListener() {
        return mOnRoomChangeListener;
    }


    public void setOnSceneChangeListener(OnChangeListener mOnSceneChangeListener) {
        this.mOnSceneChangeListener = mOnSceneChangeListener;
    }

    public OnChangeListener getOnSceneChangeListener() {
        return mOnSceneChangeListener;
    }
}
