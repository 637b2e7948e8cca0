/*
 * Holds one flat record of 29 fields: identifiers, a StartDate and EndDate pair, an int Type,
 * location and contact text, car and person details, and several flags. It offers only getter and
 * setter pairs and a toString, so no field is kept consistent with another. For example, LatLng is
 * stored apart from Lat and Lng, and setting one leaves the others unchanged. Unset values read as
 * null, 0 or false.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * equals and hashCode are not overridden, so two views with the same values are distinct keys in a
 * HashMap or HashSet.
 */
public class HouseCarCardView {
    private String ID;
    private String HC_ID;
    /**
     * The dates are raw text, never parsed, and no check keeps EndDate at or after StartDate.
     */
    private String StartDate;
    private String EndDate;
    private String PL_ID;
    /**
     * Type is an unchecked int that reads 0 until set.
     */
    private int Type;
    private String PL_Name;
    private boolean State;
    private String Lat;
    private String Lng;
    /**
     * LatLng is independent text; it is not built from Lat and Lng.
     */
    private String LatLng;
    private String Address;
    private String Tel;
    private String CarNo;
    /**
     * LockState and IsAudit are Strings here, although HouseCar and ForespeakView hold them as
     * booleans. Turning one into a boolean needs parsing: Boolean.parseBoolean gives true only for
     * "true" in any case, and false for anything else, including null.
     */
    private String LockState;
    private String IsAudit;
    private String H_ID;
    private String Name;
    private String Account;
    private String Mobile;
    private int Gender;
    private String Mail;
    private String QQ;
    private String IdentityNo;
    private int IdentityType;
    /**
     * IsAudited and IsAutoLock remain booleans and use the isAudited/setAudited and
     * isAutoLock/setAutoLock accessor pattern.
     */
    private boolean IsAudited;
    private boolean IsAutoLock;
    private String OR_ID;
    private String ORG_ID;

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

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String PL_ID) {
        this.PL_ID = PL_ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPL_Name() {
        return PL_Name;
    }

    public void setPL_Name(String PL_Name) {
        this.PL_Name = PL_Name;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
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

    public String getLatLng() {
        return LatLng;
    }

    public void setLatLng(String latLng) {
        LatLng = latLng;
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

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    /**
     * Returns the text as stored, not a boolean, so it cannot be passed directly to
     * HouseCar.setLockState.
     */
    public String getLockState() {
        return LockState;
    }

    public void setLockState(String lockState) {
        LockState = lockState;
    }

    /**
     * Named getIsAudit/setIsAudit rather than isAudit/setAudit because the field is a String.
     * Bean-based tools therefore see a property called isAudit here.
     */
    public String getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(String isAudit) {
        IsAudit = isAudit;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String h_ID) {
        // The bare assignment hits the field because the parameter differs from it only in case.
        H_ID = h_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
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

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        IdentityType = identityType;
    }

    public boolean isAudited() {
        return IsAudited;
    }

    public void setAudited(boolean audited) {
        IsAudited = audited;
    }

    public boolean isAutoLock() {
        return IsAutoLock;
    }

    public void setAutoLock(boolean autoLock) {
        IsAutoLock = autoLock;
    }

    public String getOR_ID() {
        return OR_ID;
    }

    public void setOR_ID(String OR_ID) {
        this.OR_ID = OR_ID;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    @Override
    public String toString() {
        // LockState and IsAudit print quoted because they are Strings, e.g. LockState='true',
        // whereas HouseCar prints LockState=true. An unset one prints as 'null'.
        return "HouseCarCardView{" +
                "ID='" + ID + '\'' +
                ", HC_ID='" + HC_ID + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", PL_ID='" + PL_ID + '\'' +
                ", Type=" + Type +
                ", PL_Name='" + PL_Name + '\'' +
                ", State=" + State +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", LatLng='" + LatLng + '\'' +
                ", Address='" + Address + '\'' +
                ", Tel='" + Tel + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", LockState='" + LockState + '\'' +
                ", IsAudit='" + IsAudit + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", Name='" + Name + '\'' +
                ", Account='" + Account + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Gender=" + Gender +
                ", Mail='" + Mail + '\'' +
                ", QQ='" + QQ + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", IdentityType=" + IdentityType +
                ", IsAudited=" + IsAudited +
                ", IsAutoLock=" + IsAutoLock +
                ", OR_ID='" + OR_ID + '\'' +
                ", ORG_ID='" + ORG_ID + '\'' +
                '}';
    }
}
