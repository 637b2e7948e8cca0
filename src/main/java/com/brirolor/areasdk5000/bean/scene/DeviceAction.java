/*
 * Serializable single device operation given as op, path and value. The op field has a setter but
 * no getter, so this class writes it but offers no way to read it back.
 */
package com.brirolor.areasdk5000.bean.scene;

import java.io.Serializable;

/**
 * 设备动作：op 为操作（如 replace），path 为 "/" 加属性名，value 为属性值
 */
public class DeviceAction implements Serializable {
    private String op;
    private String path;
    /**
     * The value is a String whatever the property's type.
     */
    private String value;

    public void setOp(String op) {
        this.op = op;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
