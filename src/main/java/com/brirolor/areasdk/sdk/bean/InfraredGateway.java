/*
 * Holds an infrared host's IP address and number together with the remotes under it.
 */
package com.brirolor.areasdk.sdk.bean;

import java.util.List;

/**
 * 红外主机及其下的遥控器
 */
public class InfraredGateway {

    private String ip;

    private String num;

    private List<Remote> remoteList;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<Remote> getRemoteList() {
        return remoteList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here. It is null until
     * set.
     */
    public void setRemoteList(List<Remote> remoteList) {
        this.remoteList = remoteList;
    }
}
