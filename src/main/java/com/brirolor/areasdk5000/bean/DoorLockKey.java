/*
 * Identifies one door lock key by its own id, the id of the lock device it belongs to, and a text
 * label.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 门锁钥匙（密码、指纹、卡）：编号、所属门锁设备与标签
 */
public class DoorLockKey {
    private long id;
    private long deviceId;
    /**
     * Free text with no length or character check here.
     */
    private String label;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
