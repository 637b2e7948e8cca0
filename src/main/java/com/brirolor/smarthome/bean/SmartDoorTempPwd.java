/*
 * Serializable record of one temporary lock password: the device and password ids, the password
 * text, when it takes effect, how long and how many times it is valid, a delay value and a state
 * code. Getters and setters store values without checks, and toString lists every field.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 智能门锁的临时密码管理
 */
public class SmartDoorTempPwd implements Serializable{
    private String devId;//智能门锁唯一标识
    private String pwdID;//临时密码标识，随机生成。
    private String tempPWD;//临时密码
    /**
     * Finding the expiry needs this text parsed first, because effectiveTime is a number that has to
     * be added to it.
     */
    private String effectTime;//生效时间，到期时间为：生效时间＋有效时长
    /**
     * A float, so a duration can be fractional; this class does not fix its unit.
     */
    private float effectiveTime;//有效时长
    /**
     * Primitive int, so a count that was never set reads as 0.
     */
    private int effectiveNum;//有效次数

    /**
     * A long that reads 0 when unset and is included in toString; this class fixes no unit for it.
     */
    private long effectDelay;


    /**
     * Any int is stored; this class defines no state codes.
     */
    private int state;; //状态

    public long getEffectDelay() {
        return effectDelay;
    }

    public void setEffectDelay(long effectDelay) {
        this.effectDelay = effectDelay;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPwdID() {
        return pwdID;
    }

    public void setPwdID(String pwdID) {
        this.pwdID = pwdID;
    }

    public String getTempPWD() {
        return tempPWD;
    }

    public void setTempPWD(String tempPWD) {
        this.tempPWD = tempPWD;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public float getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(float effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getEffectiveNum() {
        return effectiveNum;
    }

    public void setEffectiveNum(int effectiveNum) {
        this.effectiveNum = effectiveNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SmartDoorTempPwd{" +
                "devId='" + devId + '\'' +
                ", pwdID='" + pwdID + '\'' +
                ", tempPWD='" + tempPWD + '\'' +
                ", effectTime='" + effectTime + '\'' +
                ", effectiveTime=" + effectiveTime +
                ", effectiveNum=" + effectiveNum +
                ", effectDelay=" + effectDelay +
                ", state=" + state +
                '}';
    }
}
