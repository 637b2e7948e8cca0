package com.brirolor.smarthome.bean;

/**
 * One JSON-patch operation of a V2 control body, e.g. {"op":"replace","path":"/switch","value":1}.
 * The getters are what fastjson writes.
 */
public class V2ControlBean {
    private String op;
    private String path;
    private Object value;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
