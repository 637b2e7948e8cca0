/*
 * Keeps a camera's address, number, credentials and connection mode, plus the Channel objects
 * built in the constructor. The device type and the JFH flag start at 0 and false and are filled
 * in later through setters.
 */
package com.dratelor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一台摄像机：号码、账号密码和它的通道（通道数由调用方给出，通道号从 1 起）。
 */
public class Device {
    private String ip;
    private String devNum;
    private String user;
    private String pwd;
    private boolean apConnect;
    private int deviceType;
    private boolean isJFH;
    private List<Channel> channelList = new ArrayList<>();

    /**
     * @param ip           局域网地址，未知时为空串
     * @param port         端口，未知时为 0（连接按号码或地址找设备，不用端口）
     * @param devNum       设备号码
     * @param user         设备用户名
     * @param pwd          设备密码
     * @param apConnect    是否经设备自己的热点直连
     * @param channelCount 通道数；第 i 个通道（下标 i）用窗口 i、通道号 i+1
     */
    public Device(String ip, int port, String devNum, String user, String pwd, boolean apConnect,
                  int channelCount) {
        this.ip = ip;
        this.devNum = devNum;
        this.user = user;
        this.pwd = pwd;
        this.apConnect = apConnect;
        // Builds one Channel per count; for example, 2 gives (window 0, channel 1) and (window 1,
        // channel 2). A count of zero or less leaves the list empty, and port is not stored.
        for (int i = 0; i < channelCount; i++) {
            channelList.add(new Channel(this, i, i + 1));
        }
    }

    public String getIp() {
        return ip;
    }

    public String getDevNum() {
        return devNum;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isApConnect() {
        return apConnect;
    }

    public List<Channel> getChannelList() {
        // Returns the list itself, so callers share and can change these Channel objects.
        return channelList;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isJFH() {
        return isJFH;
    }

    public void setJFH(boolean JFH) {
        isJFH = JFH;
    }
}
