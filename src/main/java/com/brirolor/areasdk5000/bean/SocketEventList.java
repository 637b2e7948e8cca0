/*
 * Groups a list of socket events under one id; the whole object goes to
 * OnDeviceEventReportListener.onReport. The list stays null until it is set.
 */
package com.brirolor.areasdk5000.bean;

import java.util.List;

public class SocketEventList {
    private long id;
    private List<SocketEvent> list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<SocketEvent> getList() {
        return list;
    }

    public void setList(List<SocketEvent> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SocketEventList{" +
                "id=" + id +
                ", list=" + list +
                '}';
    }
}
