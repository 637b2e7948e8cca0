/*
 * Pairs a payment outcome flag with the payment way string; both are set in the constructor and
 * have no setters.
 */
package com.cymenia.cloudparking.eventbus.event;

public class PayResultEvent {
    private boolean isPaySuccess;
    private String payWay;

    public PayResultEvent(boolean isPaySuccess, String payWay) {
        this.isPaySuccess = isPaySuccess;
        this.payWay = payWay;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public String getPayWay() {
        return payWay;
    }
}
