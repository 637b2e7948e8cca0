/*
 * Plain holder; which field a caller reads depends on the chosen channel, and nothing here checks
 * that field is filled.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * 支付下单（/cloud/app/goPay）的 data：支付宝用 sign（订单串），微信用 callOrder
 */
public class PayInfo {
    private String sign;
    private CallOrderInfo callOrder;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public CallOrderInfo getCallOrder() {
        return callOrder;
    }

    public void setCallOrder(CallOrderInfo callOrder) {
        this.callOrder = callOrder;
    }
}
