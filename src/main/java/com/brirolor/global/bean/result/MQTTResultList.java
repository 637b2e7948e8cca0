/*
 * Generic envelope for list responses, holding an int code, a message and a list payload. Every
 * field has a getter and setter, and data stays null until set, so check it before iterating.
 */
package com.brirolor.global.bean.result;

import java.util.List;

/**
 * 物联网云的列表返回：{"code":0,"msg":"","data":[]}
 */
public class MQTTResultList<T> {

    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
