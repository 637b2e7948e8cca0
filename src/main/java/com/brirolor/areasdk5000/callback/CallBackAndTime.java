/*
 * Pairs a pending callback with the wall-clock millisecond time it was added, which
 * CallBackManager compares with the current time to find 5000 ms timeouts.
 */
package com.brirolor.areasdk5000.callback;

public class CallBackAndTime {
    private long addTime;
    private BaseCallBack baseCallBack;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public BaseCallBack getBaseCallBack() {
        return baseCallBack;
    }

    public void setBaseCallBack(BaseCallBack baseCallBack) {
        this.baseCallBack = baseCallBack;
    }
}
