/*
 * Result of a gateway network configuration: a connected flag, where true means connected, plus
 * the machine's details, both settable and printed by toString.
 */
package com.brirolor.areasdk5000.bean;

public class ConfigureNetworkBack {
    //true已连接，false未连接
    private boolean status;
    /**
     * Machine details reported back; stays null until setMachineInfo is called.
     */
    private Machine machineInfo;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Machine getMachineInfo() {
        return machineInfo;
    }

    public void setMachineInfo(Machine machineInfo) {
        this.machineInfo = machineInfo;
    }

    @Override
    public String toString() {
        return "ConfigureNetworkBack{" +
                "status=" + status +
                ", machineInfo=" + machineInfo +
                '}';
    }
}
