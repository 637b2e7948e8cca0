/*
 * One door-unit call stored as a row of table CallRecord. The field names are the column names, so
 * renaming a field changes its column. Values are set field by field and read back through
 * getters, and toString prints every field.
 */
package com.brirolor.smartentry.entity;

/**
 * 一次门口机通话的记录，由 SQLiteBasics 存成表 CallRecord（列名即字段名，boolean 存 0/1）。
 */
public class CallRecord {
    /** 房屋（或保安）编号，按它查本户的记录 */
    private String uid;
    /** 门口机的呼叫账号 */
    private String door_client;
    /**
     * Display name of the door unit, shown in the record list.
     */
    private String door_name;
    /**
     * Start time as text, shown as stored.
     */
    private String start_time;
    /**
     * End time as text. Together with start_time it gives the duration.
     */
    private String end_time;
    /** 通话时长，由开始、结束时间算出 */
    private String duration;
    /** 是本机呼出（监视）而不是门口机呼入 */
    private boolean isCallOut;
    /**
     * Whether the call had video. It has no getter, so only toString and storage read it.
     */
    private boolean isVideo;
    /**
     * Whether the call was picked up. The list uses it only for incoming calls.
     */
    private boolean isAnswer;

    /**
     * uid has no getter here. It is stored for per-household queries.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDoor_client() {
        return door_client;
    }

    public void setDoor_client(String door_client) {
        this.door_client = door_client;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isCallOut() {
        return isCallOut;
    }

    public void setCallOut(boolean callOut) {
        isCallOut = callOut;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    @Override
    public String toString() {
        return "CallRecord{uid=" + uid + ", door_client=" + door_client + ", door_name=" + door_name
                + ", start_time=" + start_time + ", end_time=" + end_time + ", duration=" + duration
                + ", isCallOut=" + isCallOut + ", isVideo=" + isVideo + ", isAnswer=" + isAnswer + "}";
    }
}
