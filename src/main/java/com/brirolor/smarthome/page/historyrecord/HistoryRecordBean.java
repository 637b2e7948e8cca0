package com.brirolor.smarthome.page.historyrecord;

import com.brirolor.smarthome.bean.CatEyeFile;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;

import java.util.List;

/**
 * One row of a record list: type 0 day header, 1 time, 2 content (with the record's files). data
 * is the day or time text. Every row carries its record.
 */
public class HistoryRecordBean {
    private int type;
    private String data;
    private List<CatEyeFile> fileList;
    private CatEyeHistoryRecord catEyeHistoryRecord;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<CatEyeFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<CatEyeFile> fileList) {
        this.fileList = fileList;
    }

    public CatEyeHistoryRecord getCatEyeHistoryRecord() {
        return catEyeHistoryRecord;
    }

    public void setCatEyeHistoryRecord(CatEyeHistoryRecord catEyeHistoryRecord) {
        this.catEyeHistoryRecord = catEyeHistoryRecord;
    }
}
