/*
 * Maps each property name to a plain Object, so readers must cast or convert each value
 * themselves.
 */
package com.brirolor.smarthome.bean;

import java.util.Map;

/**
 * GetDeviceData 的数据：属性名到当前值
 */
public class DeviceData {
    private Map<String, Object> properties;

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
}
