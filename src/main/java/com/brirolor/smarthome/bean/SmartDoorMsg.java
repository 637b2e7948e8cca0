/*
 * Holds one lock-opening message with every field stored as a String, including the
 * numeric-looking id, openType and keyId, so the class does no parsing.
 */
package com.brirolor.smarthome.bean;

/**
 * 智能门锁的远程开锁消息数据
 * {
 * "id": 127,
 * "eqnum": "sgd-dru-3-1",
 * "eid": "1",
 * "label": "智能钥匙",
 * "openType": "5",
 * "ctime": "2017-06-28 16:43:37",
 * "openTypeStr": "远程开锁",
 * "keyId": "0"
 * }
 */

public class SmartDoorMsg {

    /**
     * Kept as a String although the sample shows a number, so sorting ids as text puts 127 before
     * 99; compare with equals or parse them first.
     */
    private String id;
    private String eqnum;
    private String eid;
    private String label;
    /**
     * openType holds the code and openTypeStr its readable label, and the class does not keep them
     * in step, so setting one leaves the other unchanged.
     */
    private String openType;
    /**
     * Stays unparsed text in the sample's date-time form, so callers must parse it before
     * comparing times.
     */
    private String ctime;
    private String openTypeStr;
    private String keyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEqnum() {
        return eqnum;
    }

    public void setEqnum(String eqnum) {
        this.eqnum = eqnum;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getOpenTypeStr() {
        return openTypeStr;
    }

    public void setOpenTypeStr(String openTypeStr) {
        this.openTypeStr = openTypeStr;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
