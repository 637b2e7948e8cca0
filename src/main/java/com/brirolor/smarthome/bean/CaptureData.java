/*
 * Wraps one page of capture records as a list, which stays null until setDataList assigns it.
 */
package com.brirolor.smarthome.bean;

import java.util.List;

/**
 * 抓拍记录分页数据
 */
public class CaptureData {
    private List<CaptureRecord> dataList;

    public List<CaptureRecord> getDataList() {
        return dataList;
    }

    public void setDataList(List<CaptureRecord> dataList) {
        this.dataList = dataList;
    }
}
