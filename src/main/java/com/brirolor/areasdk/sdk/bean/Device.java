/*
 * Holds one device's number, unit address, type, name, room and status as plain mutable fields. It
 * is serializable so it can be passed whole.
 */
package com.brirolor.areasdk.sdk.bean;

import java.io.Serializable;

/**
 * 设备：设备号、单元地址、类型、名称、所在房间和状态
 */
public class Device implements Serializable {

    /**
     * The fields are protected, so subclasses can read and set them directly without the
     * accessors.
     */
    protected int devID;

    protected int unitCode;

    protected int devType;

    protected String name;

    /**
     * roomID and status are shorts, so callers converting from int must keep values within
     * -32768..32767.
     */
    protected short roomID;

    protected short status;

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getRoomID() {
        return roomID;
    }

    public void setRoomID(short roomID) {
        this.roomID = roomID;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }
}
