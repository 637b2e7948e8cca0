/*
 * Holds the two lists of a devices-and-rooms payload, device schemas and control rooms, each null
 * until set.
 */
package com.brirolor.smarthome.bean;

import java.util.List;

public class DeviceSchemaList {
    /*
        "devices": [...],
        "rooms": []
     */
    private List<DeviceSchema> devices;
    private List<ControlRoom> rooms;

    public List<DeviceSchema> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceSchema> devices) {
        this.devices = devices;
    }

    public List<ControlRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<ControlRoom> rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        // Output starts with the label DeviceDescriptionList; each list prints through its own
        // toString and a null list prints as null.
        return "DeviceDescriptionList{" +
                "devices=" + devices +
                ", rooms=" + rooms +
                '}';
    }
}
