/*
 * Models one car record linked to an H_ID and converts it to a key-value map through getMap. The
 * map unconditionally includes H_ID, CarNo, IsAudit and LockState, and adds ID, LastModifyTime,
 * License and Remark only when they hold non-empty text. The class is Serializable with a fixed
 * serialVersionUID. HouseCarView.getHouseCar builds instances of it from its own matching fields.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HouseCar implements Serializable{
    /**
     * A fixed UID lets previously serialized instances still deserialize after compatible field
     * changes. Changing the number makes such old data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7490224596885244192L;

    private String ID;
    private String CarNo;
    private boolean IsAudit;
    private String LastModifyTime;
    private String License;
    private String H_ID;
    private String Remark;
    private boolean LockState;

    public HouseCar() {
    }

    /**
     * Sets only CarNo and H_ID; the booleans stay false and the other text fields stay null. For
     * example, new HouseCar("h1", "A1").getMap() yields exactly four entries: H_ID=h1, CarNo=A1,
     * IsAudit=false and LockState=false.
     */
    public HouseCar(String h_ID, String carNo) {
        CarNo = carNo;
        H_ID = h_ID;
    }

    /**
     * Builds a new HashMap on each call, so iteration order is unspecified. The keys are string
     * literals, so renaming a field does not change them.
     */
    public Map<String, Object> getMap(){
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the ID key out.
        // H_ID and CarNo get no such check and are stored even when null.
        if (!TextUtils.isEmpty(ID))
            map.put("ID",ID);
        map.put("H_ID",H_ID);
        map.put("CarNo",CarNo);
        // The booleans are autoboxed, so IsAudit and LockState appear as Boolean values, false
        // when never set.
        map.put("IsAudit",IsAudit);
        if (!TextUtils.isEmpty(LastModifyTime))
            map.put("LastModifyTime",LastModifyTime);
        if (!TextUtils.isEmpty(License))
            map.put("License",License);
        if (!TextUtils.isEmpty(Remark))
            map.put("Remark",Remark);
        map.put("LockState",LockState);
        return map;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public boolean isAudit() {
        return IsAudit;
    }

    public void setAudit(boolean audit) {
        IsAudit = audit;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    public String getLicense() {
        return License;
    }

    public void setLicense(String license) {
        License = license;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String h_ID) {
        this.H_ID = h_ID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isLockState() {
        return LockState;
    }

    public void setLockState(boolean lockState) {
        LockState = lockState;
    }

    @Override
    public String toString() {
        return "HouseCar{" +
                "ID='" + ID + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", IsAudit=" + IsAudit +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", License='" + License + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", Remark='" + Remark + '\'' +
                ", LockState=" + LockState +
                '}';
    }
}
