/*
 * Read-only holder for three text fields, type, data and url. With no setters, they stay null
 * unless set by reflection.
 */
package com.brirolor.global.entity;

/**
 * 推送消息的附加字段（JPushMsg.getExtras() 的 JSON）
 */
public class PushExtras {

    private String type;
    private String data;
    private String url;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
