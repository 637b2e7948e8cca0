/*
 * Plain data holder for one capture record: device identifiers and type, a name, a record time and
 * a URL. Getters and setters store values as given, with no validation or derived values.
 */
package com.brirolor.smarthome.bean;

/**
 * 门锁抓拍记录的bean
 */
public class CaptureRecord {
    private String applicationId;
    private String childId;
    private String childNum;//设备标识码_u

    private String devClassify;
    private String devType;
    /**
     * Primitive long, so a record whose id was never set reads as 0 rather than null.
     */
    private long id;
    private String name;
    private String num;//设备标识码_g


    /**
     * Primitive long like id, so an unset time reads as 0; this class does not fix its unit.
     */
    private long recordTime;
    /**
     * Stored as given, with no format check, and null until set.
     */
    private String url;

    /**
     * Setters and getters only copy the reference or value; nothing ties num to childNum or checks
     * them against each other.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setDevClassify(String devClassify) {
        this.devClassify = devClassify;
    }

    public String getDevClassify() {
        return devClassify;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevType() {
        return devType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildId() {
        return childId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getChildNum() {
        return childNum;
    }
}
