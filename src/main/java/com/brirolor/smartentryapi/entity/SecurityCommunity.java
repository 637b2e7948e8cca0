/*
 * Holds an area's ID and Name behind getters only, with no setters or constructor that fills them.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 保安所管的区域（小区）
 */
public class SecurityCommunity {
    private String ID;
    private String Name;

    /**
     * getId 与 getID 取同一个字段
     */
    public String getID() {
        return ID;
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
