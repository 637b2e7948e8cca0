/*
 * Holds one valet payment record (placeOrder, money, parkName and zffs, plus plate, four times,
 * orderBH, remark and discount) as mutable strings with getters, setters and a debug toString;
 * nothing is checked or converted.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * Unlike ValetGetOrderBean, this class is not Parcelable and has only the implicit no-argument
 * constructor, so every field starts null and is filled through setters.
 */
public class ValetPayRecordBean {

    private String placeOrder;
    /**
     * money and discountPrice are text, so a missing value is null rather than 0, and any sum or
     * comparison needs parsing first.
     */
    private String money;
    private String parkName;
    private String zffs;

    private String plateId;
    /**
     * The four times are plain strings, with no check that outTime follows inTime.
     */
    private String inTime;
    private String outTime;
    private String atTime;
    private String getTime;
    private String orderBH;
    private String remark;
    private String discountPrice;

    public String getPlaceOrder() {
        return placeOrder;
    }

    public void setPlaceOrder(String placeOrder) {
        this.placeOrder = placeOrder;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getZffs() {
        return zffs;
    }

    public void setZffs(String zffs) {
        this.zffs = zffs;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getAtTime() {
        return atTime;
    }

    public void setAtTime(String atTime) {
        this.atTime = atTime;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getOrderBH() {
        return orderBH;
    }

    public void setOrderBH(String orderBH) {
        this.orderBH = orderBH;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public String toString() {
        // Prints every field quoted, in declaration order, so a null field shows as null in
        // quotes, e.g. remark='null' when no remark was set.
        return "ValetPayRecordBean{" +
                "placeOrder='" + placeOrder + '\'' +
                ", money='" + money + '\'' +
                ", parkName='" + parkName + '\'' +
                ", zffs='" + zffs + '\'' +
                ", plateId='" + plateId + '\'' +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", atTime='" + atTime + '\'' +
                ", getTime='" + getTime + '\'' +
                ", orderBH='" + orderBH + '\'' +
                ", remark='" + remark + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                '}';
    }
}
