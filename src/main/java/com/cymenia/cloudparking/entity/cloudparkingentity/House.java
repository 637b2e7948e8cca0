/*
 * Holds one record of 22 fields as plain mutable state with getter and setter pairs and a
 * toString. The fields are text values such as Name, Account, Password, Address and
 * LastModifyTime, two ints (RegMethod and IdentityType), Gender as an int, and two boolean flags.
 * Nothing is validated or derived. A getter returns what its setter last stored, or null, 0 or
 * false if that setter was never called. toString lists each field in declaration order.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * Only the implicit no-argument constructor exists and equals and hashCode are not overridden, so
 * instances are compared by identity.
 */
public class House {
    private String ID;
    private String Name;
    private String Mobile;
    private String Account;
    private String Password;
    private String Address;
    /**
     * RegMethod is an unchecked int; any value, including negatives, is accepted and it defaults
     * to 0.
     */
    private int RegMethod;
    /**
     * LastModifyTime and BirthDay are stored as unparsed text, so their format is whatever the
     * caller supplies.
     */
    private String LastModifyTime;
    private int Gender;
    private String Mail;
    private String QQ;
    private String HeadImage;
    private String IdentityNo;
    private String BirthDay;
    private String NickName;
    private String Creator;
    private String UHomePassword;
    private int IdentityType;
    private boolean IsAudited;
    private String AccountSid;
    private String DefaultRoomId;
    /**
     * IsAutoLock is a boolean here, while HouseCarView stores a field of the same name as a
     * String.
     */
    private boolean IsAutoLock;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The field is assigned without this because the parameter differs from it only in case. A
        // parameter named Name would shadow the field and turn this into a self-assignment.
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getRegMethod() {
        return RegMethod;
    }

    public void setRegMethod(int regMethod) {
        RegMethod = regMethod;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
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

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getUHomePassword() {
        return UHomePassword;
    }

    public void setUHomePassword(String UHomePassword) {
        this.UHomePassword = UHomePassword;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        this.IdentityType = identityType;
    }

    /**
     * The boolean accessors follow the JavaBeans isX/setX pattern, so bean-based tools see these
     * properties as audited and autoLock rather than IsAudited and IsAutoLock.
     */
    public boolean isAudited() {
        return IsAudited;
    }

    public void setAudited(boolean audited) {
        IsAudited = audited;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        AccountSid = accountSid;
    }

    public String getDefaultRoomId() {
        return DefaultRoomId;
    }

    public void setDefaultRoomId(String defaultRoomId) {
        DefaultRoomId = defaultRoomId;
    }

    public boolean isAutoLock() {
        return IsAutoLock;
    }

    public void setAutoLock(boolean autoLock) {
        IsAutoLock = autoLock;
    }

    @Override
    public String toString() {
        // Text values appear in single quotes and unset ones print as 'null'. RegMethod, Gender,
        // IdentityType and the two flags print bare, with 0 or false when unset.
        return "House{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Account='" + Account + '\'' +
                ", Password='" + Password + '\'' +
                ", Address='" + Address + '\'' +
                ", RegMethod=" + RegMethod +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", Gender=" + Gender +
                ", Mail='" + Mail + '\'' +
                ", QQ='" + QQ + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", BirthDay='" + BirthDay + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Creator='" + Creator + '\'' +
                ", UHomePassword='" + UHomePassword + '\'' +
                ", IdentityType=" + IdentityType +
                ", IsAudited=" + IsAudited +
                ", AccountSid='" + AccountSid + '\'' +
                ", DefaultRoomId='" + DefaultRoomId + '\'' +
                ", IsAutoLock=" + IsAutoLock +
                '}';
    }
}
