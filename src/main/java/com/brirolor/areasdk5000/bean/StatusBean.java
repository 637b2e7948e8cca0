/*
 * Mutable status code and message pair. An instance whose status was never set reads as 0, and its
 * message reads as null.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 通用应答：status 为 0 表示成功，其余为失败，message 为说明
 */
public class StatusBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
