/*
 * One bean serves both leaf kinds of the condition tree. Device conditions use id, property,
 * operator and value, while time-window conditions use beginTime, endTime and week. Fields of the
 * other kind stay at their defaults: null for the strings and the array, and 0 for operator. No
 * field is validated.
 */
package com.brirolor.areasdk5000.bean.scene;

import java.io.Serializable;

/**
 * 场景条件：设备条件（设备编号、属性、比较符、值）或时间段条件（开始、结束时间与星期）
 */
public class ExpData implements Serializable {
    private String id;
    private String property;
    /**
     * A plain int code compared as given; this class attaches no meaning to its values.
     */
    private int operator;
    private String value;
    private String beginTime;
    private String endTime;
    /**
     * The array is stored and returned as the same object, so edits a caller makes through getWeek
     * change this condition.
     */
    private int[] week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int[] getWeek() {
        return week;
    }

    public void setWeek(int[] week) {
        this.week = week;
    }
}
