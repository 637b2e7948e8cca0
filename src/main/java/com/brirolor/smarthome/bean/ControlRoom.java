/*
 * Mutable room id and name, Serializable so a room can be passed whole; the id is text, unlike
 * ControlDevice's int roomId.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 房间（外网数据格式）
 */
public class ControlRoom implements Serializable {
    private String id;
    private String name;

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
}
