/*
 * Describes one linkage rule. When the device with devID reaches devStatus, the scene with sceneID
 * runs.
 */
package com.brirolor.areasdk.sdk.bean;

/**
 * 设备联动：设备到达某状态时执行情景
 */
public class DeviceLinkage {

    /**
     * Identifies the rule itself, separately from the device and scene numbers it links.
     */
    private int linkageID;

    private int devID;

    private int devStatus;

    private int sceneID;

    public int getLinkageID() {
        return linkageID;
    }

    public void setLinkageID(int linkageID) {
        this.linkageID = linkageID;
    }

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }
}
