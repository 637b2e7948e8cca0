/*
 * Reply model for one area level. Its ID is the parent id for the next GetChildById or GetByArea
 * query.
 */
package com.brirolor.mobileapi.pub;

/**
 * 地域（省、市、区逐级）
 */
public class Area {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
