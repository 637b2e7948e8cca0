/*
 * Describes a smart device: its numeric id, text device ID, name, type, room, classify value, and
 * lists of properties and events. It is serializable so it can be passed whole.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能设备：编号、设备ID（如门锁MAC）、名称、类型、所属房间、分类，以及属性和事件列表
 */
public class Device implements Serializable {
    /**
     * A long number kept separately from device_id, which is text.
     */
    private long id;
    private String device_id;
    private String devName;
    private int devType;
    /**
     * A short, so room numbers above 32767 don't fit.
     */
    private short roomID;
    private int classify;
    /**
     * Serializing the device also serializes both lists, so each element type must be
     * serializable. DeviceEvent already is, and DevAttribute must be as well.
     */
    private List<DevAttribute> properties;
    private List<DeviceEvent> events;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public short getRoomID() {
        return roomID;
    }

    public void setRoomID(short roomID) {
        this.roomID = roomID;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public List<DevAttribute> getProperties() {
        return properties;
    }

    /**
     * Stores the caller's list itself without copying, and null is accepted.
     */
    public void setProperties(List<DevAttribute> properties) {
        this.properties = properties;
    }

    public List<DeviceEvent> getEvents() {
        return events;
    }

    public void setEvents(List<DeviceEvent> events) {
        this.events = events;
    }
}
