/*
 * Reply model for a room. PriUrl names the private cloud that serves this room.
 */
package com.brirolor.mobileapi.pub;

/**
 * 房间
 */
public class RoomView {

    private String ID;
    private String Name;
    /** 房间所属私有云的地址 */
    private String PriUrl;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPriUrl() {
        return PriUrl;
    }
}
