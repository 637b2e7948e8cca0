/*
 * Read-only envelope whose payload is plain text rather than a typed object. All three fields are
 * Strings with getters only.
 */
package com.brirolor.global.entity;

/**
 * 社区接口的文本返回：{"resultCode":"0","msg":"","data":""}
 */
public class ResultString {

    private String resultCode;
    private String msg;
    private String data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
