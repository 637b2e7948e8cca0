/*
 * Holds one row of the paged open-door history: who opened, from which house and device, the open
 * type, the time, an image path and whether it happened outside the door.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 开门记录
 */
public class OpenDoorLog {
    /*
      Id 主键ID
      LoginName 发起登录用户名称
      HouseName 发起端房屋名称
      Address 发起端设备名称（xxx的手机）
      OType 开门类型
      ImageSrc 图片路径
      IsOut 是否门外
      CreateTime 开门时间
    */
    String Id;
    /**
     * These fields have no access modifier, so besides going through the accessors, any class in
     * the entity package can read or write them directly.
     */
    String LoginName;
    String HouseName;
    String Address;
    int OType;
    String ImageSrc;
    /**
     * IsOut is a boxed Boolean, unlike OType, so it stays null when unset; unboxing getOut() into
     * a boolean then throws NullPointerException.
     */
    Boolean IsOut;
    String CreateTime;

    @Override
    public String toString() {
        return "OpenDoorLog{" +
                "Id='" + Id + '\'' +
                ", LoginName='" + LoginName + '\'' +
                ", HouseName='" + HouseName + '\'' +
                ", Address='" + Address + '\'' +
                ", OType=" + OType +
                ", ImageSrc='" + ImageSrc + '\'' +
                ", IsOut=" + IsOut +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getOType() {
        return OType;
    }

    public void setOType(int OType) {
        this.OType = OType;
    }

    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    /**
     * The IsOut accessors drop the Is prefix, so the bean property is named out rather than isOut.
     */
    public Boolean getOut() {
        return IsOut;
    }

    public void setOut(Boolean out) {
        IsOut = out;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
