/*
 * Serializable holder of an id, a device name, a channel and a MAC value kept both as a long and
 * as a string, with plain getters and setters and a toString that lists every field.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

public class DeviceMac implements Serializable {
    private long id;
    private String devName;
    /**
     * Nothing here keeps longMac and longMacStr in step: each setter writes only its own field, so
     * callers must set both.
     */
    private long longMac;
    private String longMacStr;
    private int channel;

    public long getId() {
        return id;
    }

    public int getChannel() {
        return channel;
    }

    public String getDevName() {
        return devName;
    }

    public long getLongMac() {
        return longMac;
    }

    public String getLongMacStr() {
        return longMacStr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setLongMac(long longMac) {
        this.longMac = longMac;
    }

    public void setLongMacStr(String longMacStr) {
        this.longMacStr = longMacStr;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, and a null name or MAC string prints as null.
        return "DeviceMac{" +
                "id=" + id +
                ", devName='" + devName + '\'' +
                ", longMac=" + longMac +
                ", longMacStr='" + longMacStr + '\'' +
                ", channel=" + channel +
                '}';
    }
}
