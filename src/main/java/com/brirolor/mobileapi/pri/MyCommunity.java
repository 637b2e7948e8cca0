/*
 * Reply model for the resident's community. The fields mirror JSON keys, and toString prints all
 * three fields.
 */
package com.brirolor.mobileapi.pri;

/**
 * 住户所在的小区
 */
public class MyCommunity {

    private String ID;
    private String Name;
    private int EqSerial;  // 门禁设备系列

    public String getID() {
        return ID;
    }

    public int getEqSerial() {
        return EqSerial;
    }

    @Override
    public String toString() {
        // Name has no getter, so toString is the only way its value is shown.
        return "MyCommunity{" + "ID=" + ID + ", " + "Name=" + Name + ", " + "EqSerial=" + EqSerial + "}";
    }
}
