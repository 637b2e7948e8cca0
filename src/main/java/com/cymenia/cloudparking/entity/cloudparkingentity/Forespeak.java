/*
 * Holds one reservation record and turns it into a key/value map whose keys are the field names,
 * spelled exactly as declared. getMap leaves out ID and OR_ID when they are null or empty, but
 * puts in every other field even if it is null.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预订表： 实体类
 */

public class Forespeak {
    private String ID; //主键。预约记录编号
    private String HC_ID;//车卡编号
    private String H_ID;//用户编号
    private String PL_ID;//停车场编号
    private String StartTime;//开始时间
    private String EndTime;//结束时间
    private int IsState;//状态 0:已取消，1:已预订还没使用，2:已经结束（超时），3:已使用
    private String OR_ID;//订单号
    private int TotalFee;//总费用

    /**
     * Takes the user id first and the card id second, the reverse of field order. ID, OR_ID,
     * TotalFee and IsState stay unset, so IsState is 0, the value the field comment marks as
     * cancelled.
     */
    public Forespeak(String h_ID, String HC_ID,  String PL_ID, String startTime, String endTime) {
        this.HC_ID = HC_ID;
        this.H_ID = h_ID;
        this.PL_ID = PL_ID;
        this.StartTime = startTime;
        this.EndTime = endTime;
    }

    public Forespeak() {
    }

    /**
     * Builds a new HashMap on each call, so changes to the result do not touch this object.
     */
    public Map<String,Object> getMap() {
        Map<String, Object> data = new HashMap<>();
        //ID 为空时不放入
        if (!TextUtils.isEmpty(this.ID))
            data.put("ID", this.ID);

        // These keys are always present, and null strings go in as null values, which HashMap
        // allows.
        data.put("HC_ID",this.HC_ID);
        data.put("H_ID",this.H_ID);
        data.put("PL_ID",this.PL_ID);
        data.put("StartTime",this.StartTime);
        data.put("EndTime",this.EndTime);
        // The two int fields are boxed to Integer, and are 0 when never set.
        data.put("IsState",this.IsState);
        data.put("TotalFee",this.TotalFee);

        //OR_ID 为空时不放入
        if (!TextUtils.isEmpty(this.OR_ID))
            data.put("OR_ID", this.OR_ID);
        return data;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHC_ID() {
        return HC_ID;
    }

    public void setHC_ID(String HC_ID) {
        this.HC_ID = HC_ID;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String h_ID) { this.H_ID = h_ID; }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String PL_ID) {
        this.PL_ID = PL_ID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getIsState() {
        return IsState;
    }

    public void setIsState(int isState) {
        this.IsState = isState;
    }

    public String getOR_ID() {
        return OR_ID;
    }

    public void setOR_ID(String OR_ID) {
        this.OR_ID = OR_ID;
    }

    public int getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(int totalFee) {
        this.TotalFee = totalFee;
    }

    /**
     * Shows ID and OR_ID even in cases where getMap would leave them out.
     */
    @Override
    public String toString() {
        return "Forespeak{" +
                "ID='" + ID + '\'' +
                ", HC_ID='" + HC_ID + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", PL_ID='" + PL_ID + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", IsState=" + IsState +
                ", OR_ID='" + OR_ID + '\'' +
                ", TotalFee=" + TotalFee +
                '}';
    }
}
