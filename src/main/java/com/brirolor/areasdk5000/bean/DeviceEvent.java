/*
 * Describes an event a device can raise: the ID of its device, its name and a localized display
 * name.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 设备可触发的事件
 */
public class DeviceEvent implements Serializable {
    private String devID;
    private String name;
    private Display display;

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    /**
     * name and display have getters but no setters, so they can't be set through this class's
     * methods.
     */
    public String getName() {
        return name;
    }

    public Display getDisplay() {
        return display;
    }
}
