/*
 * Cat-eye device from the IoT platform, with camel-case fields and a getter and setter for each.
 * Being Serializable, it can be passed between screens inside a Bundle or an Intent.
 */
package com.brirolor.smartentryapi.entity;

import java.io.Serializable;

/**
 * 猫眼设备（物联网平台返回，字段为驼峰命名；setter 供 fastjson 解析）
 */
public class CatEyeMachine implements Serializable {
    /**
     * Account the device belongs to.
     */
    private String account;
    /**
     * The device's cat-eye ID, kept separate from deviceId.
     */
    private String cateyeId;
    private String deviceId;
    private String deviceName;
    /**
     * The getter isOnline and the setter setOnline both map to the JSON key "online".
     */
    private boolean online;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCateyeId() {
        return cateyeId;
    }

    public void setCateyeId(String cateyeId) {
        this.cateyeId = cateyeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
