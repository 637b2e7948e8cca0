package com.brirolor.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One cat-eye record from cateye/findRecordListByType. recordDate is epoch milliseconds as text,
 * recordLen seconds as text; handle "1" means answered/handled, callType "1" outgoing and "0"
 * incoming, alertType "1" low battery and "2" loitering, sex "0"/"1".
 */
public class CatEyeHistoryRecord implements Serializable {
    private String account;
    private String recordDate;
    private String recordLen;
    private String handle;
    private String callType;
    private String alertType;
    private String age;
    private String sex;
    private List<CatEyeFile> catEyeFileList;

    public String getAccount() {
        return account;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordLen() {
        return recordLen;
    }

    public String getHandle() {
        return handle;
    }

    public String getCallType() {
        return callType;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public List<CatEyeFile> getCatEyeFileList() {
        return catEyeFileList;
    }
}
