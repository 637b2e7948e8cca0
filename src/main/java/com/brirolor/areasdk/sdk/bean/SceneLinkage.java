/*
 * Holds one step of a scene: the device and remote to act on, the status to set, and a delay. The
 * step is tied to its scene by sceneID.
 */
package com.brirolor.areasdk.sdk.bean;

/**
 * 情景里的一个设备动作(定时情景)：设备、遥控器、要设的状态和延时
 */
public class SceneLinkage {

    private int sceneID;

    private int deviceID;

    private int remoteID;

    private int status;

    /**
     * A plain int with no unit or range check in this class, so the caller decides its meaning.
     */
    private int time;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(int remoteID) {
        this.remoteID = remoteID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
