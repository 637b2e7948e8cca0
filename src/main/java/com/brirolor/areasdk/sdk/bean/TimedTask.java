/*
 * Describes a scheduled task that runs the scene with sceneID at the time of day given by separate
 * hour, minute and second fields, repeated on the weekdays marked in cyclic.
 */
package com.brirolor.areasdk.sdk.bean;

/**
 * 定时任务：在 h:m:s 按星期循环(cyclic 为7位0/1)执行一个情景
 */
public class TimedTask {

    private int taskId;

    private String taskName;

    private int status;

    /**
     * h, m and s are unchecked ints, so keeping ranges such as 0-23 and 0-59 is left to the
     * caller.
     */
    private int h;

    private int m;

    private int s;

    /**
     * Stored as given, with no check of length or characters. For example, the seven-character
     * string "1111100" marks five of the seven days.
     */
    private String cyclic;

    private int sceneID;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getCyclic() {
        return cyclic;
    }

    public void setCyclic(String cyclic) {
        this.cyclic = cyclic;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }
}
