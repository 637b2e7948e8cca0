/*
 * Holds one vehicle's membership card as six display strings and lets it pass between Android
 * components as a Parcel. writeToParcel and the Parcel constructor move the six fields in
 * declaration order. CREATOR is how the framework rebuilds an instance, because that constructor
 * is protected.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用来保存车卡 --
 */

public class CarVipCardView implements Parcelable{
    private String carNo; //车牌号
    private String parkingLot; //停车场
    private String indateStartTiem; //开始时间
    private String indateEndTiem; //结束时间
    private String vipCardType; //车卡类型
    /**
     * Kept as text; nothing here checks that the value is a number.
     */
    private String remainDays; //剩余时间

    /**
     * Stores the values as given, with no trimming or null checks.
     */
    public CarVipCardView(String carNo, String parkingLot, String indateStartTiem, String indateEndTiem, String vipCardType, String remainDays) {
        this.carNo = carNo;
        this.parkingLot = parkingLot;
        this.indateStartTiem = indateStartTiem;
        this.indateEndTiem = indateEndTiem;
        this.vipCardType = vipCardType;
        this.remainDays = remainDays;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getParkingLot() {
        return parkingLot;
    }

    public void setParkingLot(String parkingLot) {
        this.parkingLot = parkingLot;
    }

    public String getIndateStartTiem() {
        return indateStartTiem;
    }

    public void setIndateStartTiem(String indateStartTiem) {
        this.indateStartTiem = indateStartTiem;
    }

    public String getIndateEndTiem() {
        return indateEndTiem;
    }

    public void setIndateEndTiem(String indateEndTiem) {
        this.indateEndTiem = indateEndTiem;
    }

    public String getVipCardType() {
        return vipCardType;
    }

    public void setVipCardType(String vipCardType) {
        this.vipCardType = vipCardType;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    /**
     * Debug text that includes all six fields.
     */
    @Override
    public String toString() {
        return "CarVipCardView{" +
                "carNo='" + carNo + '\'' +
                ", parkingLot='" + parkingLot + '\'' +
                ", indateStartTiem='" + indateStartTiem + '\'' +
                ", indateEndTiem='" + indateEndTiem + '\'' +
                ", vipCardType='" + vipCardType + '\'' +
                ", remainDays='" + remainDays + '\'' +
                '}';
    }

    /**
     * Only the six strings are written, and the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //序列化中顺序必须保存一致
        dest.writeString(this.carNo);
        dest.writeString(this.parkingLot);
        dest.writeString(this.indateStartTiem);
        dest.writeString(this.indateEndTiem);
        dest.writeString(this.vipCardType);
        dest.writeString(this.remainDays);
    }

    /**
     * Being protected, this is reached from outside the package and subclasses only through
     * CREATOR.
     */
    protected CarVipCardView(Parcel in) {
        //反序列化中需要保证顺序一致
         this.carNo = in.readString();
         this.parkingLot = in.readString();
         this.indateStartTiem = in.readString();
         this.indateEndTiem = in.readString();
         this.vipCardType = in.readString();
         this.remainDays = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR so that Android can unparcel this type.
     */
    public static final Creator<CarVipCardView> CREATOR = new Creator<CarVipCardView>() {
        @Override
        public CarVipCardView createFromParcel(Parcel in) {
            return new CarVipCardView(in);
        }

        @Override
        public CarVipCardView[] newArray(int size) {
            // All slots start null until the framework fills them.
            return new CarVipCardView[size];
        }
    };

    /**
     * Zero means the object carries no file descriptors or other special content.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
