/*
 * Holds one response's devices and rooms as two separate lists, each null until set; a device's
 * roomId is an int while a room's id is a String, so linking them needs a conversion.
 */
package com.brirolor.smarthome.bean;

import java.util.List;

/**
 * ctrl/GetDeviceList 的数据：设备和房间
 */
public class ControlDeviceBean {
    private List<ControlDevice> devices;
    private List<ControlRoom> rooms;

    public List<ControlDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ControlDevice> devices) {
        this.devices = devices;
    }

    public List<ControlRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<ControlRoom> rooms) {
        this.rooms = rooms;
    }
}
