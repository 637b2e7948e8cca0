/*
 * Describes a host found on the local network: its number, name, IP address, hardware code and
 * type, held in plain mutable fields.
 */
package com.brirolor.areasdk.sdk.bean;

/**
 * 局域网里找到的主机
 */
public class Machine {

    private String num;

    private String name;

    /**
     * Kept as text, so no address parsing or validation happens here.
     */
    private String ip;

    private String hardCode;

    private int machineType;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHardCode() {
        return hardCode;
    }

    public void setHardCode(String hardCode) {
        this.hardCode = hardCode;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }
}
