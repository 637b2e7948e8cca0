/*
 * One step of a scene's action list. The targetId field is a String, so it can name either a scene
 * or a device. The action field matters only for device control and is null until set.
 */
package com.brirolor.areasdk5000.bean.scene;

import java.io.Serializable;

/**
 * 场景动作：type 1 执行场景、2 控制设备；targetId 为场景或设备编号，action 为设备动作
 */
public class SceneAction implements Serializable {
    private int type;
    private String targetId;
    private DeviceAction action;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public DeviceAction getAction() {
        return action;
    }

    public void setAction(DeviceAction action) {
        this.action = action;
    }
}
