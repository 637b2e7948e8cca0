/*
 * Result of OkHttpRequest.callPay. Which field is filled depends on the payType sent there.
 */
package com.welmelor.app.entity;

/**
 * 支付下单的返回：支付宝的签名串 sign，或微信的调起参数 callOrder。
 */
public class PayInfo {
    private String sign;
    private CallOrderInfo callOrder;

    public String getSign() {
        return sign;
    }

    public CallOrderInfo getCallOrder() {
        return callOrder;
    }
}
