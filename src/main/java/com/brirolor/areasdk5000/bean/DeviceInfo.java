/*
 * Serializable record identifying one device: id, type, name, MAC as both a long and a string, and
 * channel data. The two MAC fields are set separately, so nothing here keeps longMac and
 * longMacStr consistent.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private long id;
    private int devType;
    private String devName;
    private long longMac;
    private String longMacStr;
    /**
     * Nothing ties channel to channelCount; a channel outside the count is stored as given.
     */
    private int channelCount;
    private int channel;

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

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

    /**
     * Only the numeric MAC changes here; longMacStr must be updated separately if both are used.
     */
    public void setLongMac(long longMac) {
        this.longMac = longMac;
    }

    public void setLongMacStr(String longMacStr) {
        this.longMacStr = longMacStr;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id=" + id +
                ", devType=" + devType +
                ", devName='" + devName + '\'' +
                ", longMac=" + longMac +
                ", longMacStr='" + longMacStr + '\'' +
                ", channelCount=" + channelCount +
                ", channel=" + channel +
                '}';
    }
}
