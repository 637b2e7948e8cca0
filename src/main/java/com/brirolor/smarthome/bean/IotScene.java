/*
 * Read-only scene entry: id, name and the current flag have getters but no setters, unlike
 * ControlScene.
 */
package com.brirolor.smarthome.bean;

/**
 * V2 情景（GetSceneInfoList），current 表示当前情景
 */
public class IotScene {
    private String id;
    private String name;
    private boolean current;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }
}
