/*
 * Immutable pair of the SDK's numeric reason code and its message, built once per event by
 * CloudCallService and handed to every listener.
 */
package com.brirolor.call;

/**
 * 对讲 SDK 给出的原因：错误码和说明。
 */
public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
