/*
 * Serializable bean for one event trigger, kept in a Scene's events list. The device id is a
 * String here, while Room and Scene use long ids, so callers convert between the two.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 场景的事件触发：设备编号与事件（或属性）名称，implicit 为由条件汇总生成
 */
public class SceneEvent implements Serializable {
    private String id;
    private String name;
    /**
     * False by default, so an event built without calling setImplicit counts as an ordinary
     * trigger.
     */
    private boolean implicit;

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

    public boolean isImplicit() {
        return implicit;
    }

    public void setImplicit(boolean implicit) {
        this.implicit = implicit;
    }
}
