/*
 * Plain data holder for one key registered on a door lock, identified by the lock's devID plus a
 * keyID, with an int type code and a text label.
 */
package com.brirolor.areasdk.sdk.bean;

public class DoorLockKey {
    private int devID;

    private int keyID;

    private int keyType;

    private String keyLabel;

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * The accessors for keyLabel are named getKeyLable and setKeyLable, so tools that derive
     * property names from accessors see a property called keyLable.
     */
    public String getKeyLable() {
        return keyLabel;
    }

    public void setKeyLable(String keyLabel) {
        this.keyLabel = keyLabel;
    }


    @Override
    public String toString() {
        return "DoorLockKey{" +
                "devID=" + devID +
                ", keyID=" + keyID +
                ", keyType=" + keyType +
                ", keyLabel='" + keyLabel + '\'' +
                '}';
    }
}
