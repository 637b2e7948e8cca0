/*
 * Holds one flat row that pairs a parking record (start and end time, fee, plate number, lock and
 * audit flags) with person and parking-lot details such as name, contact fields, identity,
 * coordinates and address. Access is through plain getters and setters, plus a toString for
 * debugging. No method validates, converts or links fields, so every value is stored and returned
 * exactly as set, and any parsing of the text times or coordinates falls to the caller.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with null strings,
 * TotalFee and IdentityType at 0, and every boolean false until a setter runs.
 */
public class ParkingRecordView {

    /**
     * Field names start with a capital letter, so a mapper that reads fields directly sees names
     * such as StartTime, while JavaBeans introspection of getStartTime yields startTime; the two
     * styles give different names for the same value.
     */
    private String ID;
    /**
     * StartTime, EndTime and LastModifyTime are kept as text; nothing here checks their format or
     * that EndTime comes after StartTime.
     */
    private String StartTime;
    private String EndTime;
    private String HC_ID;
    private String PL_ID;
    /**
     * TotalFee is a whole int with no unit stated in code; it defaults to 0, so an unset fee and a
     * zero fee look the same.
     */
    private int TotalFee;
    private String LastModifyTime;
    private String H_ID;
    private String CarNo;
    private boolean LockState;
    /**
     * IsAudit and IsAudited are two separate flags with their own accessors: setAudit writes only
     * IsAudit and setAudited writes only IsAudited.
     */
    private boolean IsAudit;
    private String Name;
    private String Mobile;
    private String Account;
    private String Mail;
    private String QQ;
    private String IdentityNo;
    private int IdentityType;
    private boolean IsAudited;
    private String AccountSid;
    private boolean IsAutoLock;
    private String PL_Name;
    private boolean State;
    /**
     * Lat and Lng are strings, so any distance or map use must parse them first, and a null or
     * malformed value only fails where it is parsed.
     */
    private String Lat;
    private String Lng;
    private String Remark;
    private String Address;
    private String Tel;
    private String ORG_ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getHC_ID() {
        return HC_ID;
    }

    public void setHC_ID(String HC_ID) {
        this.HC_ID = HC_ID;
    }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String PL_ID) {
        this.PL_ID = PL_ID;
    }

    public int getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(int TotalFee) {
        this.TotalFee = TotalFee;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String LastModifyTime) {
        this.LastModifyTime = LastModifyTime;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String H_ID) {
        this.H_ID = H_ID;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String CarNo) {
        this.CarNo = CarNo;
    }

    public boolean isLockState() {
        return LockState;
    }

    public void setLockState(boolean LockState) {
        this.LockState = LockState;
    }

    /**
     * The boolean accessors drop the Is prefix, so under JavaBeans naming this is the property
     * audit, not IsAudit; the same holds for isAudited and isAutoLock.
     */
    public boolean isAudit() {
        return IsAudit;
    }

    public void setAudit(boolean IsAudit) {
        this.IsAudit = IsAudit;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String Mail) {
        this.Mail = Mail;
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

    public void setIdentityNo(String IdentityNo) {
        this.IdentityNo = IdentityNo;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int IdentityType) {
        this.IdentityType = IdentityType;
    }

    public boolean isAudited() {
        return IsAudited;
    }

    public void setAudited(boolean IsAudited) {
        this.IsAudited = IsAudited;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String AccountSid) {
        this.AccountSid = AccountSid;
    }

    public boolean isAutoLock() {
        return IsAutoLock;
    }

    public void setAutoLock(boolean IsAutoLock) {
        this.IsAutoLock = IsAutoLock;
    }

    public String getPL_Name() {
        return PL_Name;
    }

    public void setPL_Name(String PL_Name) {
        this.PL_Name = PL_Name;
    }

    /**
     * No code in this class gives State a meaning, and false is both the default and a value a
     * caller can set, so the two cannot be told apart.
     */
    public boolean isState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and the int and boolean fields bare; a null
        // string prints as null in quotes, e.g. an unset CarNo gives CarNo='null', the same text
        // as the literal string "null".
        return "ParkingRecordView{" +
                "ID='" + ID + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", HC_ID='" + HC_ID + '\'' +
                ", PL_ID='" + PL_ID + '\'' +
                ", TotalFee=" + TotalFee +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", CarNo='" + CarNo + '\'' +
                ", LockState=" + LockState +
                ", IsAudit=" + IsAudit +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Account='" + Account + '\'' +
                ", Mail='" + Mail + '\'' +
                ", QQ='" + QQ + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", IdentityType=" + IdentityType +
                ", IsAudited=" + IsAudited +
                ", AccountSid='" + AccountSid + '\'' +
                ", IsAutoLock=" + IsAutoLock +
                ", PL_Name='" + PL_Name + '\'' +
                ", State=" + State +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", Remark='" + Remark + '\'' +
                ", Address='" + Address + '\'' +
                ", Tel='" + Tel + '\'' +
                ", ORG_ID='" + ORG_ID + '\'' +
                '}';
    }
}
