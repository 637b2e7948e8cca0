/*
 * Describes one key on an infrared remote: its number, name, type, the remote it belongs to, and
 * its x/y position.
 */
package com.brirolor.areasdk.sdk.bean;

/**
 * 红外遥控器上的一个按键
 */
public class InfraredKey {

    private int keyID;

    private String keyName;

    private int keyType;

    private int remoteID;

    /**
     * x and y have getters but no setters, so they can't be set through this class's methods and
     * stay 0 otherwise.
     */
    private int x;

    private int y;

    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(int remoteID) {
        this.remoteID = remoteID;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
