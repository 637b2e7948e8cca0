/*
 * Carries one device control request: the device's numeric id, the name of the property to change,
 * and its new value.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 控制设备：设备编号、属性名和要设置的值
 */
public class ControlDevice {
    private long id;
    private String propertyName;
    /**
     * Held as a string whatever the property's type, so the caller must format numbers as text.
     */
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
