/*
 * Holds a device's ID and Name behind getters only; the class has no setters or constructor taking
 * them.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 2k3k门禁设备
 */
public class Equipment_2k3k {
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
