/*
 * Message body published through the private cloud. Setters fill the sender type, sender id and
 * payload, and getJsonString serializes the object with field names as the JSON keys.
 */
package com.brirolor.mobileapi.pri;

import com.google.gson.Gson;

/**
 * 经私有云发布给门口机的消息（开门、重启、透传、日志上传）
 */
public class Unlock {

    /**
     * 发送方式，见 PublishMsgUtil.TYPE_*
     */
    private int MessageSenderType;
    /**
     * 发送者（住户）ID
     */
    private String Formuid;
    private String Msg;

    public void setMessageSenderType(int messageSenderType) {
        this.MessageSenderType = messageSenderType;
    }

    public void setFormuid(String formuid) {
        this.Formuid = formuid;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }

    public String getJsonString() {
        // A new Gson is made on each call. By Gson's default, fields still null are left out of
        // the JSON.
        return new Gson().toJson(this);
    }
}
