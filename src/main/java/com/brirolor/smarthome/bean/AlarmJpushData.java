/*
 * Plain data holder for two string fields, epNum and msgId, with getters and setters that do no
 * validation.
 */
package com.brirolor.smarthome.bean;

public class AlarmJpushData {
    private String epNum;
    private String msgId;

    public String getEpNum() {
        return epNum;
    }

    public void setEpNum(String epNum) {
        this.epNum = epNum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
