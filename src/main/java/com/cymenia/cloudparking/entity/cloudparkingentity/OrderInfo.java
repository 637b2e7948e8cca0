/*
 * Holds one order's fields as mutable strings and ints, with getters and setters, a key/value view
 * and a debug string. PLOrder.setOrderInfo fills several of these fields from a PLOrder. getMap
 * then turns the object into a fresh HashMap keyed by capitalised field names. The class is
 * Serializable, so instances can be written to Java serialization streams. No field is validated
 * or derived from another.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderInfo implements Serializable {
    /**
     * Fixed serialization version id: changing it makes previously serialized OrderInfo data fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1228953392821179176L;

    /**
     * Builds a new HashMap on each call, so callers can change it without touching this object;
     * int fields are boxed to Integer and unset strings go in as null values. Type is stored
     * twice, under "Type" and "payType", and PaymentID twice, under "PaymentID" and "PayID",
     * giving 14 entries. Example: Type 2 and PaymentID "p1" yield Type=2, payType=2, PaymentID=p1,
     * PayID=p1. PaymentTime, SerialNumber, OrderState and ExceedTime are not put in the map.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", getUserID());
        map.put("MerchantsID", getMerchantsID());
        map.put("ID", getID());
        map.put("No", getNo());
        map.put("Name", getName());
        map.put("Fee", getFee());
        map.put("OrderTime", getOrderTime());
        map.put("GoodsNum", getGoodsNum());
        map.put("SingleFee", getSingleFee());
        map.put("Type", getType());
        map.put("PaymentID", getPaymentID());
        map.put("Describe", getDescribe());
        map.put("payType", getType());
        map.put("PayID", getPaymentID());
        return map;
    }

    /**
     * These fields have no access modifier, so any class in this package can read and write them
     * directly without going through the setters.
     */
    String ID;
    String Name;
    /**
     * Fee, GoodsNum and SingleFee are independent ints, and no relation between them is enforced
     * here; PLOrder.setOrderInfo sets GoodsNum to 1 and both fees to the same total.
     */
    int Fee;
    String Describe;
    String No;
    String MerchantsID;
    int Type;
    String PaymentID;
    String OrderTime;
    String PaymentTime;
    String SerialNumber;
    String UserID;
    int OrderState;
    int GoodsNum;
    int SingleFee;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getFee() {
        return Fee;
    }

    public void setFee(int Fee) {
        this.Fee = Fee;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getMerchantsID() {
        return MerchantsID;
    }

    public void setMerchantsID(String MerchantsID) {
        this.MerchantsID = MerchantsID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String PaymentID) {
        this.PaymentID = PaymentID;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public String getPaymentTime() {
        return PaymentTime;
    }

    public void setPaymentTime(String PaymentTime) {
        this.PaymentTime = PaymentTime;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int OrderState) {
        this.OrderState = OrderState;
    }

    public int getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(int GoodsNum) {
        this.GoodsNum = GoodsNum;
    }

    public int getSingleFee() {
        return SingleFee;
    }

    public void setSingleFee(int SingleFee) {
        this.SingleFee = SingleFee;
    }

    public String getExceedTime() {
        return ExceedTime;
    }

    public void setExceedTime(String exceedTime) {
        ExceedTime = exceedTime;
    }

    /**
     * Declared after its accessors but an ordinary instance field like the rest; toString prints
     * it, while getMap leaves it out.
     */
    String ExceedTime;
    /**
     * Prints every field, wrapping String values in single quotes so a null value shows as 'null'
     * and stays distinct from other text.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", Fee=" + Fee +
                ", Describe='" + Describe + '\'' +
                ", No='" + No + '\'' +
                ", MerchantsID='" + MerchantsID + '\'' +
                ", Type=" + Type +
                ", PaymentID='" + PaymentID + '\'' +
                ", OrderTime='" + OrderTime + '\'' +
                ", PaymentTime='" + PaymentTime + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", UserID='" + UserID + '\'' +
                ", OrderState=" + OrderState +
                ", GoodsNum=" + GoodsNum +
                ", SingleFee=" + SingleFee +
                ", ExceedTime='" + ExceedTime + '\'' +
                '}';
    }
}
