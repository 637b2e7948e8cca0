/*
 * Wraps one payment way string, which the setter can replace after construction.
 */
package com.cymenia.cloudparking.eventbus.event;

public class PayWayEvent {
    private String payWay;

    public PayWayEvent(String payWay) {
        this.payWay = payWay;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
