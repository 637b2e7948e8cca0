/*
 * Mutable, Serializable description of one device: its id, name, two int type codes, the room it
 * sits in and its property list. Every field has a getter and setter, and nothing here checks the
 * values, so the codes and room id are stored exactly as given.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A V2 device as the IoT cloud's GetDeviceSchemaList describes it: identity, room and the
 * properties with their current values.
 */
public class DeviceSchema implements Serializable {
    private String id;
    private String name;
    private int devType;
    private int classify;
    /**
     * Room id kept as a String, matching ControlRoom's String id rather than ControlDevice's int
     * roomId.
     */
    private String roomId;
    /**
     * Null until setProperties runs, so code iterating it must handle a missing list.
     */
    private List<Property> properties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }
}
