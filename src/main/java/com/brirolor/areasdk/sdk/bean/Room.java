/*
 * Holds a room's ID, name and type. It is serializable so it can be passed whole.
 */
package com.brirolor.areasdk.sdk.bean;

import java.io.Serializable;

/**
 * 房间
 */
public class Room implements Serializable {

    /**
     * This is an int, while Device stores roomID as a short, so matching the two needs a cast.
     */
    private int roomID;

    private String roomName;

    private int roomType;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * roomType has no setter, so it stays 0 unless set by means other than this class's methods.
     */
    public int getRoomType() {
        return roomType;
    }
}
