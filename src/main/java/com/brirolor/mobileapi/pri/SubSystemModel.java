/*
 * Reply model pairing a private cloud subsystem number with that subsystem's host address.
 * toString prints both fields for logging.
 */
package com.brirolor.mobileapi.pri;

/**
 * 私有云的子系统：SubSystem 1 智能门口机，3 云停车；SubSystemHost 为其地址
 */
public class SubSystemModel {

    private int SubSystem;
    private String SubSystemHost;

    public int getSubSystem() {
        return SubSystem;
    }

    public String getSubSystemHost() {
        return SubSystemHost;
    }

    @Override
    public String toString() {
        return "SubSystemModel{" + "SubSystem=" + SubSystem + ", " + "SubSystemHost=" + SubSystemHost + "}";
    }
}
