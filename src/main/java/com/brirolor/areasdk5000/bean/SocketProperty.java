/*
 * Mutable name/value pair for one changed property. The value is always kept as a String whatever
 * the property's type, so callers convert it themselves.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 一个变化的设备属性：属性名与新值
 */
public class SocketProperty {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
