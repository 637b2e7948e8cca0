package com.welmelor.app.entity;

/**
 * 一次门口机呼叫的记录（greenDAO 实体，表 CALL_RECORD，见 CallRecordDao）。
 * uid 是房屋 id，时间是 TimeUtil.getCurrentTime() 的文本。
 */
public class CallRecord {
    /**
     * Null until the row is inserted; CallRecordDao then stores the SQLite row id here, and a null
     * id lets the database assign one.
     */
    private Long id;
    private String uid;
    private String name;
    private String client;
    private String startTime;
    private String endTime;
    private String duration;
    private boolean isCallOut;
    private boolean isVideo;
    private boolean isAnswer;
    private boolean isUnlock;

    public CallRecord() {
    }

    /**
     * Package-private and used by CallRecordDao.readEntity, with its arguments in the table's
     * column order.
     */
    CallRecord(Long id, String uid, String name, String client, String startTime, String endTime, String duration,
               boolean isCallOut, boolean isVideo, boolean isAnswer, boolean isUnlock) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.client = client;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.isCallOut = isCallOut;
        this.isVideo = isVideo;
        this.isAnswer = isAnswer;
        this.isUnlock = isUnlock;
    }

    /**
     * Getters without public can be reached only from this package, which is where CallRecordDao
     * lives.
     */
    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    boolean getIsCallOut() {
        return isCallOut;
    }

    public void setIsCallOut(boolean isCallOut) {
        this.isCallOut = isCallOut;
    }

    boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    boolean getIsUnlock() {
        return isUnlock;
    }

    public void setIsUnlock(boolean isUnlock) {
        this.isUnlock = isUnlock;
    }

    /**
     * 通话记录页读的记录（SQLiteBasics 的 smartentry CallRecord 表）
     */
    public com.brirolor.smartentry.entity.CallRecord toDoorRecord() {
        // Copies every field except id and isUnlock; client becomes door_client and name becomes
        // door_name, so the client column of CallRecordAdapter shows client.
        com.brirolor.smartentry.entity.CallRecord record = new com.brirolor.smartentry.entity.CallRecord();
        record.setUid(uid);
        record.setDoor_client(client);
        record.setDoor_name(name);
        record.setStart_time(startTime);
        record.setEnd_time(endTime);
        record.setDuration(duration);
        record.setCallOut(isCallOut);
        record.setVideo(isVideo);
        record.setAnswer(isAnswer);
        return record;
    }
}
