package com.brirolor.smarthome.scene.page.selectscenedevice;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Room;

/**
 * One row of the device picker: type 1 is a room title (firstData marks the first one), type 2 a
 * device.
 */
public class SelectDeviceBean {
    private int type;
    private Room room;
    private boolean firstData;
    private Device device;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public boolean isFirstData() {
        return firstData;
    }

    public void setFirstData(boolean firstData) {
        this.firstData = firstData;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
