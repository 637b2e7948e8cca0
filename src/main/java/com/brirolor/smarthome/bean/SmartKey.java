/*
 * Fields have getters only, so an entry is read as received and cannot be changed through this
 * class.
 */
package com.brirolor.smarthome.bean;

/**
 * 外网返回的红外按键：键值、名称和是否已学习
 */
public class SmartKey {
    private int key;
    private String name;
    private boolean learned;

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isLearned() {
        return learned;
    }
}
