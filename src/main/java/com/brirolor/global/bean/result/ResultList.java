/*
 * Generic list envelope with a text code, a message, a list payload and idnName, each with a
 * getter and setter. token has a setter but no getter, so it can be stored but not read here.
 */
package com.brirolor.global.bean.result;

import java.util.List;

/**
 * 社区接口的列表返回：{"resultCode":"0","msg":"","data":[],"idnName":"","token":""}
 */
public class ResultList<T> {

    private String code;
    private String msg;
    /**
     * Null until set, so check it before iterating.
     */
    private List<T> data;
    private String idnName;
    private String token;

    /**
     * 返回码，来自 "resultCode"
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

    public String getIdnName() {
        return idnName;
    }

    public void setIdnName(String idnName) {
        this.idnName = idnName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
