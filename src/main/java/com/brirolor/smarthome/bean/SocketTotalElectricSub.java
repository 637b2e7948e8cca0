/*
 * One period's usage: dayTime labels the period as text and totalValue is a float amount,
 * defaulting to null and 0 until set.
 */
package com.brirolor.smarthome.bean;

/**
 * 一天（或一月）的用电量
 */
public class SocketTotalElectricSub {
    private String dayTime;
    private float totalValue;

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }
}
