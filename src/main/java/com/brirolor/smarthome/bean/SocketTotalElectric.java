/*
 * Wraps the list of per-period usage entries, which stays null until setList assigns it.
 */
package com.brirolor.smarthome.bean;

import java.util.List;

/**
 * 计量插座按天或按月的用电记录
 */
public class SocketTotalElectric {
    private List<SocketTotalElectricSub> list;

    public List<SocketTotalElectricSub> getList() {
        return list;
    }

    public void setList(List<SocketTotalElectricSub> list) {
        this.list = list;
    }
}
