/*
 * Carries one valet order as thirteen strings (plate, lot, car type, four time fields, charge, lot
 * name, plan, order number, order time and discount) that Android can pass between components
 * through a Parcel. writeToParcel flattens the fields in a fixed sequence. CREATOR rebuilds an
 * object by handing the Parcel to the protected constructor, which reads them back in that same
 * sequence. Objects built in code go through the thirteen-argument constructor, since no default
 * constructor is declared.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValetGetOrderBean implements Parcelable {
    private String plateId;// 车牌号
    private String parkId;// 停车场id
    private String carType;// 车类型
    private String inTime;// 进入时间
    private String outTime;// 出厂时间
    private String atTime;// 提车时间
    private String getTime;// 取车时间
    /**
     * Both money amounts, payCharge and discountPrice, are text, so no arithmetic or rounding
     * happens here and callers must parse them.
     */
    private String payCharge;// 支付费用
    private String parkName;// 停车场名字
    private String chargePlan;// 收费方案
    private String orderNum;// 订单号
    private String orderTime;// 订单时间
    private String discountPrice;// 折扣价格

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(String payCharge) {
        this.payCharge = payCharge;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getChargePlan() {
        return chargePlan;
    }

    public void setChargePlan(String chargePlan) {
        this.chargePlan = chargePlan;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public String toString() {
        return "ValetGetOrderBean{" +
                "plateId='" + plateId + '\'' +
                ", parkId='" + parkId + '\'' +
                ", carType='" + carType + '\'' +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", atTime='" + atTime + '\'' +
                ", getTime='" + getTime + '\'' +
                ", payCharge='" + payCharge + '\'' +
                ", parkName='" + parkName + '\'' +
                ", chargePlan='" + chargePlan + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                '}';
    }

    /**
     * Parameters follow the same order as the fields and the Parcel layout; with thirteen adjacent
     * String parameters, swapping two arguments still compiles and silently stores values in the
     * wrong fields.
     */
    public ValetGetOrderBean(String plateId, String parkId, String carType, String inTime, String outTime, String atTime, String getTime, String payCharge, String parkName, String chargePlan, String orderNum, String orderTime, String discountPrice) {
        this.plateId = plateId;
        this.parkId = parkId;
        this.carType = carType;
        this.inTime = inTime;
        this.outTime = outTime;
        this.atTime = atTime;
        this.getTime = getTime;
        this.payCharge = payCharge;
        this.parkName = parkName;
        this.chargePlan = chargePlan;
        this.orderNum = orderNum;
        this.orderTime = orderTime;
        this.discountPrice = discountPrice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the wire format: the Parcel carries no field names, so this sequence must
        // match the reads in the Parcel constructor exactly. If outTime and atTime were written in
        // one order and read in the other, their values would trade places without any error.
        // writeString accepts null and readString returns it, so unset fields survive the trip.
        parcel.writeString(this.plateId);
        parcel.writeString(this.parkId);
        parcel.writeString(this.carType);
        parcel.writeString(this.inTime);
        parcel.writeString(this.outTime);
        parcel.writeString(this.atTime);
        parcel.writeString(this.getTime);
        parcel.writeString(this.payCharge);
        parcel.writeString(this.parkName);
        parcel.writeString(this.chargePlan);
        parcel.writeString(this.orderNum);
        parcel.writeString(this.orderTime);
        parcel.writeString(this.discountPrice);
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unmarshalling, so
     * renaming it or making it non-static stops instances from being read back.
     */
    public static final Creator<ValetGetOrderBean> CREATOR = new Creator<ValetGetOrderBean>() {
        @Override
        public ValetGetOrderBean createFromParcel(Parcel parcel) {
            return new ValetGetOrderBean(parcel);
        }

        @Override
        public ValetGetOrderBean[] newArray(int i) {
            // Returns an array of i null slots for the Parcel machinery to fill when reading a
            // typed array.
            return new ValetGetOrderBean[i];
        }
    };

    /**
     * Protected so outside code uses the public constructor; it reads the strings in the order
     * writeToParcel wrote them, consuming the Parcel from its current position.
     */
    protected ValetGetOrderBean(Parcel parcel) {
        plateId = parcel.readString();
        parkId = parcel.readString();
        carType = parcel.readString();
        inTime = parcel.readString();
        outTime = parcel.readString();
        atTime = parcel.readString();
        getTime = parcel.readString();
        payCharge = parcel.readString();
        parkName = parcel.readString();
        chargePlan = parcel.readString();
        orderNum = parcel.readString();
        orderTime = parcel.readString();
        discountPrice = parcel.readString();
    }
}
