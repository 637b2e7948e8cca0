/*
 * Exposes only getters; nothing in the class assigns the fields, so each stays null unless set
 * from outside its methods.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * 推送消息记录（getPush）：type 推送类型，msg 内容，time 推送时间（毫秒）
 */
public class MsgBean {
    private String type;
    private String msg;
    private String time;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
