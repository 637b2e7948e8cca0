/*
 * Plain data holder for one room record. It keeps the room, community and structure IDs with their
 * names, the full name, area and address text, the household ID, a last-modified time kept as a
 * string, and an audit flag. It has no logic beyond accessors and a toString for logging. The
 * audit flag is the one field whose getter reshapes the stored value.
 */
package com.brirolor.mobileapi.pri;

public class PriRoomView {
    private String ID;          // 房间ID
    private String CO_ID;
    private String CS_ID;
    private String Name;
    private String COName;
    private String CSName;
    private String FullName;
    private String AreaName;
    private String AddressR;
    private String ORID;
    private String HID;                 //住户ID
    private String LastModifyTime;      //最后修改时间
    /**
     * Kept boxed so an absent value stays null instead of false; only isAudited turns null into
     * false, and setAudited always stores a non-null value.
     */
    private Boolean RHIsAudited;        //审核状态

    @Override
    public String toString() {
        // String fields appear in single quotes and print as 'null' when unset. The audit flag is
        // printed raw, so an unset flag shows as null here even though isAudited reports false for
        // it.
        return "PriRoomView{" +
                "ID='" + ID + '\'' +
                ", CO_ID='" + CO_ID + '\'' +
                ", CS_ID='" + CS_ID + '\'' +
                ", Name='" + Name + '\'' +
                ", COName='" + COName + '\'' +
                ", CSName='" + CSName + '\'' +
                ", FullName='" + FullName + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", AddressR='" + AddressR + '\'' +
                ", ORID='" + ORID + '\'' +
                ", HID='" + HID + '\'' +
                ", LastModifyTime='" + LastModifyTime + '\'' +
                ", RHIsAudited=" + RHIsAudited +
                '}';
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCO_ID() {
        return CO_ID;
    }

    public void setCO_ID(String CO_ID) {
        this.CO_ID = CO_ID;
    }

    public String getCS_ID() {
        return CS_ID;
    }

    public void setCS_ID(String CS_ID) {
        this.CS_ID = CS_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCOName() {
        return COName;
    }

    public void setCOName(String COName) {
        this.COName = COName;
    }

    public String getCSName() {
        return CSName;
    }

    public void setCSName(String CSName) {
        this.CSName = CSName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAddressR() {
        return AddressR;
    }

    public void setAddressR(String addressR) {
        AddressR = addressR;
    }

    public String getORID() {
        return ORID;
    }

    public void setORID(String ORID) {
        this.ORID = ORID;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    /**
     * Null-safe unboxing: a flag that was never set (null) gives false instead of a
     * NullPointerException.
     */
    public boolean isAudited() {
        return RHIsAudited==null?false:RHIsAudited;
    }

    public void setAudited(boolean audited) {
        RHIsAudited = audited;
    }
}
