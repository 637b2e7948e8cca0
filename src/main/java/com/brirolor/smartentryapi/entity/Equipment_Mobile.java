/*
 * Describes one door device from the owner's lock list through identity, community, owner and
 * model fields, each with plain accessors. EQ_Type carries the model code that the four EQ_TYPE
 * constants name, and EQ_5K marks whether the device is a 5k device.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 设备信息
 */
public class Equipment_Mobile {
    /**
     * 主机控制器
     */
    public static final int EQ_TYPE_MJKZQ = 1;
    /**
     * H1
     */
    public static final int EQ_TYPE_H1 = 5;
    /**
     * H2
     */
    public static final int EQ_TYPE_H2 = 6;
    /**
     * L1
     */
    public static final int EQ_TYPE_L1 = 7;
    /***
     * 是否为智能入户--判断该设备是否为5k设备
     */
    private boolean EQ_5K;
    /***
     * 主机uuid
     */
    private String EQ_AutoID;
    /***主机号*/
    private String EQ_Name;

    /**
     * EQ_5K is a primitive boolean, so a record where it was never set reads as false, meaning not
     * a 5k device.
     */
    public boolean isEQ_5K() {
        return EQ_5K;
    }

    /**
     * The parameter has exactly the field's name, hence the this. prefix; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setEQ_5K(boolean EQ_5K) {
        this.EQ_5K = EQ_5K;
    }

    public String getEQ_AutoID() {
        return EQ_AutoID;
    }

    public void setEQ_AutoID(String EQ_AutoID) {
        this.EQ_AutoID = EQ_AutoID;
    }

    public String getEQ_Name() {
        return EQ_Name;
    }

    public void setEQ_Name(String EQ_Name) {
        this.EQ_Name = EQ_Name;
    }

    /***所属小区Id*/
    private String EQ_CommunityID;

    public String getEQ_CommunityID() {
        return EQ_CommunityID;
    }

    public void setEQ_CommunityID(String EQ_CommunityID) {
        this.EQ_CommunityID = EQ_CommunityID;
    }

    public String getEQ_CommunityName() {
        return EQ_CommunityName;
    }

    public void setEQ_CommunityName(String EQ_CommunityName) {
        this.EQ_CommunityName = EQ_CommunityName;
    }

    public String getEQ_UserName() {
        return EQ_UserName;
    }

    public void setEQ_UserName(String EQ_UserName) {
        this.EQ_UserName = EQ_UserName;
    }

    /**
     * Compare the result with the EQ_TYPE constants: 1 main controller, 5 H1, 6 H2, 7 L1. Because
     * it is a primitive int, an unset type reads as 0, which matches none of them.
     */
    public int getEQ_Type() {
        return EQ_Type;
    }

    public void setEQ_Type(int EQ_Type) {
        this.EQ_Type = EQ_Type;
    }

    public String getEQ_CSName() {
        return EQ_CSName;
    }

    public void setEQ_CSName(String EQ_CSName) {
        this.EQ_CSName = EQ_CSName;
    }

    public String getEQ_Num() {
        return EQ_Num;
    }

    public void setEQ_Num(String EQ_Num) {
        this.EQ_Num = EQ_Num;
    }

    public String getEQ_TalkName() {
        return EQ_TalkName;
    }

    public void setEQ_TalkName(String EQ_TalkName) {
        this.EQ_TalkName = EQ_TalkName;
    }

    /***所属小区名称*/
    private String EQ_CommunityName;
    /***业主名*/
    private String EQ_UserName;
    /***主机型号 1 主机控制器 5 H1 6 H2 7 L1*/
    private int EQ_Type;
    /***负责人名*/
    private String EQ_CSName;
    /***主机号*/
    private String EQ_Num;
    private String EQ_TalkName;

    @Override
    public String toString() {
        // Prints every field except EQ_5K, so the 5k flag does not appear in this output.
        return "Equipment_Mobile{" +
                "EQ_AutoID='" + EQ_AutoID + '\'' +
                ", EQ_Name='" + EQ_Name + '\'' +
                ", EQ_CommunityID='" + EQ_CommunityID + '\'' +
                ", EQ_CommunityName='" + EQ_CommunityName + '\'' +
                ", EQ_UserName='" + EQ_UserName + '\'' +
                ", EQ_TalkName='" + EQ_TalkName + '\'' +
                ", EQ_CSName='" + EQ_CSName + '\'' +
                ", EQ_Num='" + EQ_Num + '\'' +
                ", EQ_Type=" + EQ_Type +
                '}';
    }
}
