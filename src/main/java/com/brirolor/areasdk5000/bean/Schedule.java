/*
 * Read-only timer entry with getters only. Time stays a string and week a list of integers, and
 * this class does no parsing or range checks on either.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 场景定时：时间（HH:mm）、重复的星期（1-7）与是否启用
 */
public class Schedule implements Serializable {
    private String time;
    private List<Integer> week;
    private boolean enable;

    public String getTime() {
        return time;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public boolean isEnable() {
        return enable;
    }
}
