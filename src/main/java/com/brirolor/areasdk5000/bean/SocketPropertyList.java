/*
 * Groups the changed properties of one device under its long id. The list is stored and returned
 * as the same object and is null until set.
 */
package com.brirolor.areasdk5000.bean;

import java.util.List;

/**
 * 设备属性变化上报：设备编号与变化的属性
 */
public class SocketPropertyList {
    private long id;
    private List<SocketProperty> list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<SocketProperty> getList() {
        return list;
    }

    public void setList(List<SocketProperty> list) {
        this.list = list;
    }
}
