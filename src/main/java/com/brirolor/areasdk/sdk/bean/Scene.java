/*
 * Holds a scene's ID and name. It is serializable so it can be passed whole.
 */
package com.brirolor.areasdk.sdk.bean;

import java.io.Serializable;

/**
 * 情景
 */
public class Scene implements Serializable {

    /**
     * Matched against the sceneID fields of DeviceLinkage, SceneLinkage and TimedTask.
     */
    private int sceneID;

    private String name;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
