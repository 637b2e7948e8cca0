/*
 * Immutable event holding one int pay result, fixed in the constructor and read back through its
 * getter.
 */
package com.brirolor.global.eventbus;

/**
 * 微信支付结果事件：0 成功，-1 失败
 */
public class EventWXPayResult {

    private final int payResult;

    public EventWXPayResult(int payResult) {
        this.payResult = payResult;
    }

    public int getPayResult() {
        return payResult;
    }
}
