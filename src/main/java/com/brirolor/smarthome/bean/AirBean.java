/*
 * Mutable pair of temperature and mode integers, both 0 until a setter assigns them.
 */
package com.brirolor.smarthome.bean;

/**
 * 空调最近一次的温度和模式，以 JSON 存在本地
 */
public class AirBean {
    private int temp;
    private int mode;

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
