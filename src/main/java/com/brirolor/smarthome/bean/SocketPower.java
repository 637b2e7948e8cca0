/*
 * Holds one power record for a device socket: a device id, a record id, a double value and a long
 * time, with getters and setters that store values as given.
 */
package com.brirolor.smarthome.bean;

public class SocketPower {
    private String deviceId;
    private int recordId;
    /**
     * A double, so readings keep decimals; this class does not define the unit.
     */
    private double recordValue;
    /**
     * Primitive long, so an unset time reads as 0.
     */
    private long recordTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public double getRecordValue() {
        return recordValue;
    }

    public void setRecordValue(double recordValue) {
        this.recordValue = recordValue;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        // Prints deviceId last, after the three record fields, although it is declared first.
        return "SocketPower{" +
                "recordId=" + recordId +
                ", recordValue=" + recordValue +
                ", recordTime=" + recordTime +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
