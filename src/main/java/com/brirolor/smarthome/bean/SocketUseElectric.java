/*
 * Holds the total usage as a double, 0.0 until set, unlike the per-period float values.
 */
package com.brirolor.smarthome.bean;

/**
 * 计量插座的用电总量
 */
public class SocketUseElectric {
    private double totalValue;

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }
}
