/*
 * Holds one entry of the device list returned for a 5k user and community, as nine String fields
 * each with a plain getter and setter; toString prints all nine.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 5k设备信息
 */
public class Equipment_5k {
    /**
     * Field names start with a capital letter and setters take lower-case parameters, so an
     * assignment like Account = account writes the field without needing this.
     */
    private String Account;
    private String Num;
    private String Code;
    private String Name;
    private String CoName;
    private String IntercomUserId;
    private String IntercomLoginToken;
    private String Address;
    /**
     * LastModifyTime is stored as the raw string and is not parsed into a date, so any formatting
     * or comparison is left to the caller.
     */
    private String LastModifyTime;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCoName() {
        return CoName;
    }

    public void setCoName(String coName) {
        CoName = coName;
    }

    public String getIntercomUserId() {
        return IntercomUserId;
    }

    public void setIntercomUserId(String intercomUserId) {
        IntercomUserId = intercomUserId;
    }

    public String getIntercomLoginToken() {
        return IntercomLoginToken;
    }

    public void setIntercomLoginToken(String intercomLoginToken) {
        IntercomLoginToken = intercomLoginToken;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes except LastModifyTime, so a record with no time
        // set ends in Address='Gate A', LastModifyTime=null}.
        return "Equipment_5k{" +
                "Account='" + Account + '\'' +
                ", Num='" + Num + '\'' +
                ", Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", CoName='" + CoName + '\'' +
                ", IntercomUserId='" + IntercomUserId + '\'' +
                ", IntercomLoginToken='" + IntercomLoginToken + '\'' +
                ", Address='" + Address + '\'' +
                ", LastModifyTime=" + LastModifyTime +
                '}';
    }
}
