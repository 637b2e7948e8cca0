/*
 * Read-only id and name pair. With no setters, both stay null unless set by reflection.
 */
package com.brirolor.global.entity;

/**
 * 可绑定的小区
 */
public class Community {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
