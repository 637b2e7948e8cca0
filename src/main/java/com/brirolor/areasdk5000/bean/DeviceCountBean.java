/*
 * Pairs a device's numeric id with the count to set for it, as plain mutable fields.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 设置设备数量（如开关路数）：设备编号与数量
 */
public class DeviceCountBean {
    private long id;
    /**
     * Unchecked, so zero or negative counts pass through unchanged.
     */
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
