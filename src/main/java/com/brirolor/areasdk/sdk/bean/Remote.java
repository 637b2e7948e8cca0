/*
 * Data holder for a remote, adding a remoteID to Device's fields; unlike AlarmDevice, its toString
 * prints the devID inherited from Device.
 */
package com.brirolor.areasdk.sdk.bean;

public class Remote extends Device {
    private int remoteID;

    public int getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(int remoteID) {
        this.remoteID = remoteID;
    }

    @Override
    public String toString() {
        return "Remote{" +
                "remoteID=" + remoteID +
                ", devID=" + devID +
                ", unitCode=" + unitCode +
                ", devType=" + devType +
                ", name='" + name + '\'' +
                ", roomID=" + (int) roomID +
                ", status=" + (int) status +
                '}';
    }
}
