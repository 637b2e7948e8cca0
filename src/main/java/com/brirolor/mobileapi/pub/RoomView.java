package com.brirolor.mobileapi.pub;

/**
 * 房间
 */
public class RoomView {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
