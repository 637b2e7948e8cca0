/*
 * Plain serializable holder of a room's long id and its name, with a getter and setter for each
 * field.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 房间：编号与名称
 */
public class Room implements Serializable {
    private long id;
    private String roomName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
