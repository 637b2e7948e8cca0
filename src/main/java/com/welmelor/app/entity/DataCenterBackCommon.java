/*
 * Generic response wrapper with read-only accessors; the caller chooses the payload type through
 * T.
 */
package com.welmelor.app.entity;

/**
 * 数据中心（新用户账号）接口的返回：code 为 200 表示成功，message 说明，data 数据。
 */
public class DataCenterBackCommon<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
