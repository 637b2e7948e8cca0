/*
 * Serializable data holder for one camera: id, display name, device number, credentials, an int
 * type code and an IP address. Only name, cid and ip have setters; the other fields have none
 * here, and type reads 0 until filled.
 */
package com.brirolor.global.bean;

import java.io.Serializable;

/**
 * 摄像头（接口 getCameraGunList 的一项；局域网搜索到的也以此表示）
 */
public class Camera implements Serializable {

    private String id;
    private String name;
    /**
     * 设备 UID / 云视通号
     */
    private String cid;
    private String userName;
    private String passWord;
    /**
     * 设备类型，见 MachineTypeUtil
     */
    private int type;
    private String ip;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
