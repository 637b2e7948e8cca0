/*
 * Read-only start and end times kept as strings, with no parsing or ordering check here.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 取水机用水数据的查询时间段
 */
public class SocketWaterData {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
