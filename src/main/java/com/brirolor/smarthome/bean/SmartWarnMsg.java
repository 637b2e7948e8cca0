/*
 * Read-only alarm message; ctime and warn_type are kept as text, so the reader must parse the time
 * and type key.
 */
package com.brirolor.smarthome.bean;

/**
 * 告警消息：内容、时间和类型（AlarmType 的键值）
 */
public class SmartWarnMsg {
    private String warn_content;
    private String ctime;
    private String warn_type;

    public String getWarn_content() {
        return warn_content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getWarn_type() {
        return warn_type;
    }
}
