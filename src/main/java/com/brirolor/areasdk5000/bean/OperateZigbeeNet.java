/*
 * Read-only pair of a long id and an int time, exposed through getters only.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 操作 zigbee 组网：房间（或网关）编号与允许入网的时长
 */
public class OperateZigbeeNet {
    private long id;
    private int time;

    public long getId() {
        return id;
    }

    public int getTime() {
        return time;
    }
}
