/*
 * Plain data holder for one door-lock password record, keyed by the lock's devID and a pswID. It
 * carries the password text, a float hour value, an int count, a free-text data string and a short
 * status code.
 */
package com.brirolor.areasdk.sdk.bean;

public class DoorLockPassword {
    private int devID;
    private int pswID;
    private String psw;
    private float pswHour;
    private int pswNum;
    private String pswData;
    private short pswStatus;

    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public int getPswID() {
        return pswID;
    }

    public void setPswID(int pswID) {
        this.pswID = pswID;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public float getPswHour() {
        return pswHour;
    }

    public void setPswHour(float pswHour) {
        this.pswHour = pswHour;
    }

    public int getPswNum() {
        return pswNum;
    }

    public void setPswNum(int pswNum) {
        this.pswNum = pswNum;
    }

    public String getPswData() {
        return pswData;
    }

    public void setPswData(String pswData) {
        this.pswData = pswData;
    }

    public short getPswStatus() {
        return pswStatus;
    }

    public void setPswStatus(short pswStatus) {
        this.pswStatus = pswStatus;
    }

    @Override
    public String toString() {
        // All fields after psw are wrapped in single quotes even when numeric; for example pswHour
        // 1.5f and pswStatus 0 render as pswHour='1.5' and pswStatus='0'. Unset psw or pswData
        // print as 'null'.
        return "DoorLockPassword{" +
                "devID=" + devID +
                ", pswID=" + pswID +
                ", psw='" + psw + '\'' +
                ", pswHour='" + pswHour + '\'' +
                ", pswNum='" + pswNum + '\'' +
                ", pswData='" + pswData + '\'' +
                ", pswStatus='" + pswStatus + '\'' +
                '}';
    }
}
