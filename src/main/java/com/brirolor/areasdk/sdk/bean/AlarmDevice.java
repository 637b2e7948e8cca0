/*
 * Data holder for an alarm device, adding entry delay, alarm delay and alarm type codes to the
 * fields inherited from Device. Its toString mixes its own fields with inherited ones such as
 * unitCode, devType, name, roomID and status.
 */
package com.brirolor.areasdk.sdk.bean;

import java.io.Serializable;

public class AlarmDevice extends Device implements Serializable {
    /**
     * This private field hides the devID inherited from Device, and the overridden getDevID and
     * setDevID use only this copy, so code that reads Device's field directly sees a separate
     * value.
     */
    private int devID;
    private int intoDelay;
    private int alarmDelay;
    private int alarmType;

    @Override
    public int getDevID() {
        return devID;
    }

    @Override
    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getIntoDelay() {
        return intoDelay;
    }

    public void setIntoDelay(int intoDelay) {
        this.intoDelay = intoDelay;
    }

    public int getAlarmDelay() {
        return alarmDelay;
    }

    public void setAlarmDelay(int alarmDelay) {
        this.alarmDelay = alarmDelay;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    public String toString() {
        // roomID and status are cast to int so they print as integer values, whatever type Device
        // declares them as.
        return "AlarmDevice{" +
                "devID=" + devID +
                ", devID=" + devID +
                ", unitCode=" + unitCode +
                ", intoDelay=" + intoDelay +
                ", devType=" + devType +
                ", alarmDelay=" + alarmDelay +
                ", alarmType=" + alarmType +
                ", name='" + name + '\'' +
                ", roomID=" + (int) roomID +
                ", status=" + (int) status +
                '}';
    }
}
