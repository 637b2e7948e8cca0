/*
 * Combines the eight fields of HouseCar with ten person and contact fields in one mutable record.
 * getHouseCar copies the car portion back into a fresh HouseCar. Apart from that conversion, the
 * class only stores and returns values through getter and setter pairs and renders them in
 * toString. Unset fields read as null, 0 or false.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

public class HouseCarView {
    private String ID;
    private String CarNo;
    private boolean IsAudit;
    private String LastModifyTime;
    private String License;
    private String H_ID;
    private String Remark;
    private boolean LockState;
    private String Name;
    private String Mobile;
    private String Account;
    private String AccountSid;
    /**
     * IsAutoLock is held as a String here, while House, ForespeakView and HouseCarCardView hold it
     * as a boolean, so its accessors are getIsAutoLock/setIsAutoLock.
     */
    private String IsAutoLock;
    private String QQ;
    private String Mail;
    private int Gender;
    private String IdentityNo;
    private int IdentityType;


    /**
     * Creates a new HouseCar on each call and copies seven fields into it: ID, H_ID, CarNo,
     * IsAudit, License, LockState and Remark. LastModifyTime is not copied and stays null, so the
     * result's getMap never contains a LastModifyTime key. The ten person fields are dropped.
     * Because the setters replace references, later changes to the returned object do not affect
     * this view.
     */
    public HouseCar getHouseCar() {
        HouseCar mDoorcart = new HouseCar();
        mDoorcart.setID(getID());
        mDoorcart.setH_ID(getH_ID());
        mDoorcart.setCarNo(getCarNo());
        mDoorcart.setAudit(isAudit());
        mDoorcart.setLicense(getLicense());
        mDoorcart.setLockState(isLockState());
        mDoorcart.setRemark(getRemark());
        return mDoorcart;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        this.Account = account;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        this.AccountSid = accountSid;
    }

    /**
     * Returns the raw text; a caller needing a boolean must parse it, and null is returned when it
     * was never set.
     */
    public String getIsAutoLock() {
        return IsAutoLock;
    }

    public void setIsAutoLock(String isAutoLock) {
        IsAutoLock = isAutoLock;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        this.Mail = mail;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        this.Gender = gender;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        IdentityType = identityType;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields in declaration order. IsAutoLock is quoted because it is a
        // String, while IsAudit, LockState, Gender and IdentityType print bare.
        return "HouseCarView{" +
                "ID='" + ID + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", IsAudit=" + IsAudit +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", License='" + License + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", Remark='" + Remark + '\'' +
                ", LockState=" + LockState +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Account='" + Account + '\'' +
                ", AccountSid='" + AccountSid + '\'' +
                ", IsAutoLock='" + IsAutoLock + '\'' +
                ", QQ='" + QQ + '\'' +
                ", Mail='" + Mail + '\'' +
                ", Gender=" + Gender +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", IdentityType=" + IdentityType +
                '}';
    }
}
