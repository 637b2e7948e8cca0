/*
 * Mutable scene entry whose id, name and active flag each have a getter and setter; it is not
 * Serializable, unlike ControlRoom, so it cannot go through Java serialization.
 */
package com.brirolor.smarthome.bean;

/**
 * 情景（外网数据格式），active 表示当前情景
 */
public class ControlScene {
    private String id;
    private String name;
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
