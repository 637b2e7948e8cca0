/*
 * Mutable parameter holder for profile update and initial binding. Each setter stores its value
 * unchanged and each getter returns it. Field names are used as they are declared, matching the
 * server's keys.
 */
package com.brirolor.mobileapi.pri;

/**
 * 更新住户资料、初始化绑定的参数；为 null 的项不提交
 */
public class UpdateHouse {

    /**
     * Login account that the update applies to.
     */
    private String Account;
    private String Password;
    /**
     * ID of the room to treat as the resident's default.
     */
    private String DefaultRoomId;
    private String Mobile;
    private String Name;
    /**
     * Stored as a string, "0" or "1", not as a number.
     */
    private String Gender;  // 0 男，1 女
    /**
     * This is a primitive int, so it can never be null and the "null is not submitted" rule never
     * skips it. When unset it holds 0, which is not one of the listed types.
     */
    private int IdentityType;  // 证件类型：10、14、20、38、99
    /**
     * Number of the document whose kind IdentityType gives.
     */
    private String IdentityNo;
    private String Address;
    private String Mail;
    private String QQ;
    /**
     * Kept as free text. No date format is checked here.
     */
    private String BirthDay;
    private String NickName;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        this.Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getDefaultRoomId() {
        return DefaultRoomId;
    }

    public void setDefaultRoomId(String defaultRoomId) {
        this.DefaultRoomId = defaultRoomId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    /**
     * Callers should pass one of the listed type codes. Nothing here checks the value.
     */
    public void setIdentityType(int identityType) {
        this.IdentityType = identityType;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.IdentityNo = identityNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        this.Mail = mail;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qq) {
        this.QQ = qq;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        this.BirthDay = birthDay;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }
}
