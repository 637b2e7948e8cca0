/*
 * Carries one flat record of 34 fields as plain mutable state. The fields are identifiers, start
 * and end times, an int state and fee, contact and identity details, several boolean flags, and
 * location text. Callers fill it through the setters and read it through the getters. No value is
 * checked, converted or derived from another, so each getter returns exactly what its setter last
 * stored. A field that was never set returns null, 0 or false. toString renders each field in
 * declaration order.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * No constructor besides the implicit one and no equals or hashCode are defined. Two instances
 * holding identical values therefore compare unequal and hash differently in sets and maps.
 */
public class ForespeakView {
    private String ID;
    private String HC_ID;
    private String H_ID;
    private String PL_ID;
    /**
     * StartTime and EndTime are kept as raw text and never parsed or compared, so an EndTime
     * earlier than StartTime is stored without complaint.
     */
    private String StartTime;
    private String EndTime;
    /**
     * IsState is an int and is separate from the boolean State field further down. getIsState
     * reads this one and isState reads the other.
     */
    private int IsState;
    private String OR_ID;
    /**
     * TotalFee is a plain int with no sign or range check. It stays 0 until setTotalFee is called,
     * and it cannot exceed Integer.MAX_VALUE.
     */
    private int TotalFee;
    private String Name;
    private String Mobile;
    private String Account;
    private int Gender;
    private String Mail;
    private String QQ;
    private String IdentityNo;
    private String NickName;
    private int IdentityType;
    /**
     * IsAudited and IsAudit are two independent booleans. Their accessors, isAudited/setAudited
     * and isAudit/setAudit, both drop the leading "Is", which makes them easy to mix up.
     */
    private boolean IsAudited;
    private String H_AccountSid;
    private boolean IsAutoLock;
    private String CarNo;
    private boolean IsAudit;
    private String HC_Remark;
    private boolean LockState;
    private boolean State;
    private String PL_Remark;
    /**
     * Lat and Lng are text, so nothing ensures they hold numbers or that both are set together.
     */
    private String Lat;
    private String Lng;
    private String Address;
    private String Tel;
    private String Creator;
    private String PL_Name;
    private String AccountSid;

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

    public void setH_ID(String h_ID) {
        this.H_ID = h_ID;
    }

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
        // The bare assignment reaches the field only because the parameter name differs from it in
        // case. If the parameter were renamed to TotalFee, the field would never change.
        TotalFee = totalFee;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        this.IdentityType = identityType;
    }

    public boolean isAudited() {
        return IsAudited;
    }

    public void setAudited(boolean audited) {
        IsAudited = audited;
    }

    public String getH_AccountSid() {
        return H_AccountSid;
    }

    public void setH_AccountSid(String h_AccountSid) {
        this.H_AccountSid = h_AccountSid;
    }

    public boolean isAutoLock() {
        return IsAutoLock;
    }

    public void setAutoLock(boolean autoLock) {
        IsAutoLock = autoLock;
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

    public String getHC_Remark() {
        return HC_Remark;
    }

    public void setHC_Remark(String HC_Remark) {
        this.HC_Remark = HC_Remark;
    }

    public boolean isLockState() {
        return LockState;
    }

    public void setLockState(boolean lockState) {
        LockState = lockState;
    }

    /**
     * Returns the boolean State, not the int IsState that getIsState returns.
     */
    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    public String getPL_Remark() {
        return PL_Remark;
    }

    public void setPL_Remark(String PL_Remark) {
        this.PL_Remark = PL_Remark;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getPL_Name() {
        return PL_Name;
    }

    public void setPL_Name(String PL_Name) {
        this.PL_Name = PL_Name;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        AccountSid = accountSid;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and int and boolean fields are not. An unset
        // Name therefore prints as Name='null', while an unset TotalFee prints as TotalFee=0,
        // indistinguishable from a fee explicitly set to 0.
        return "ForespeakView{" +
                "ID='" + ID + '\'' +
                ", HC_ID='" + HC_ID + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", PL_ID='" + PL_ID + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", IsState=" + IsState +
                ", OR_ID='" + OR_ID + '\'' +
                ", TotalFee=" + TotalFee +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Account='" + Account + '\'' +
                ", Gender=" + Gender +
                ", Mail='" + Mail + '\'' +
                ", QQ='" + QQ + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", NickName='" + NickName + '\'' +
                ", IdentityType=" + IdentityType +
                ", IsAudited=" + IsAudited +
                ", H_AccountSid='" + H_AccountSid + '\'' +
                ", IsAutoLock=" + IsAutoLock +
                ", CarNo='" + CarNo + '\'' +
                ", IsAudit=" + IsAudit +
                ", HC_Remark='" + HC_Remark + '\'' +
                ", LockState=" + LockState +
                ", State=" + State +
                ", PL_Remark='" + PL_Remark + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", Address='" + Address + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Creator='" + Creator + '\'' +
                ", PL_Name='" + PL_Name + '\'' +
                ", AccountSid='" + AccountSid + '\'' +
                '}';
    }
}
