/*
 * Mutable key record tying a key (pwdId) to its lock (devId), with a type code and a label, all
 * settable independently.
 */
package com.brirolor.smarthome.bean;

/**
 * 智能门锁的钥匙：门锁ID、钥匙ID、钥匙类型（见 DoorLockKeyType）和标签
 */
public class SmartDoorKey {
    private String devId;
    private String pwdId;
    /**
     * Stored as a plain int, so any number can be set and mapping it back to a key type is up to
     * the reader.
     */
    private int keyType;
    private String label;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPwdId() {
        return pwdId;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
