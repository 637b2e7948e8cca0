/*
 * Read-only single-object envelope with a text resultCode, a message, typed data and idnName, all
 * behind getters. Unlike ResultList in this package, it also exposes idnName.
 */
package com.brirolor.global.entity;

/**
 * 社区接口的单对象返回：{"resultCode":"0","msg":"","data":{},"idnName":""}
 */
public class ResultObj<T> {

    private String resultCode;
    private String msg;
    private T data;
    private String idnName;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getIdnName() {
        return idnName;
    }
}
