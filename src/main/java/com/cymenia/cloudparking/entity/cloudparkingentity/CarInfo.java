/*
 * Holds one vehicle's parking and card details, all as strings, plus a lock-enable flag, and lets
 * the whole object pass between Android components through a Parcel. writeToParcel writes the
 * fourteen strings and then the flag as one byte, and the Parcel constructor reads them back in
 * that same order. A new field must go into both methods at the same position. The framework
 * rebuilds instances through CREATOR, which calls that constructor.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息实体类
 */

public class CarInfo implements Parcelable{
    private String plateId;
    private String in_out;
    private String inTime;
    private String outTime;
    private String parkName;
    private String lockStatus;
    //剩余日期
    private String day;
    //剩余小时
    private String hour;
    //剩余分钟
    private String min;
    //生效时间
    private String effectieTime;
    //过期时间
    private String expiredTime;
    //剩余总时间
    private String remainingTime;
    //车卡类型
    private String cardType;

    private String parkId;

    /**
     * Sets every string field; the lock flag is not a parameter, so it stays false until
     * setLockCarEnable is called.
     */
    public CarInfo(String plateId, String in_out, String inTime, String outTime, String parkName, String lockStatus, String day, String hour, String min, String effectieTime, String expiredTime, String remainingTime, String cardType, String parkId) {
        this.plateId = plateId;
        this.in_out = in_out;
        this.inTime = inTime;
        this.outTime = outTime;
        this.parkName = parkName;
        this.lockStatus = lockStatus;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.effectieTime = effectieTime;
        this.expiredTime = expiredTime;
        this.remainingTime = remainingTime;
        this.cardType = cardType;
        this.parkId = parkId;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getIn_out() {
        return in_out;
    }

    public void setIn_out(String in_out) {
        this.in_out = in_out;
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

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getEffectieTime() {
        return effectieTime;
    }

    public void setEffectieTime(String effectieTime) {
        this.effectieTime = effectieTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public boolean isLockCarEnable() {
        return isLockCarEnable;
    }

    public void setLockCarEnable(boolean lockCarEnable) {
        isLockCarEnable = lockCarEnable;
    }

    /**
     * Set to false before the body of every constructor runs; the Parcel constructor then
     * overwrites it with the stored byte.
     */
    private boolean isLockCarEnable = false;

    /**
     * Leaves all strings null; Parcel.writeString accepts null and readString returns it again, so
     * such an object still round-trips through a Parcel.
     */
    public CarInfo() {
    }

    /**
     * Lists all fifteen fields for logging, with unset strings printed as null.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "plateId='" + plateId + '\'' +
                ", in_out='" + in_out + '\'' +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", parkName='" + parkName + '\'' +
                ", lockStatus='" + lockStatus + '\'' +
                ", day='" + day + '\'' +
                ", hour='" + hour + '\'' +
                ", min='" + min + '\'' +
                ", effectieTime='" + effectieTime + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", remainingTime='" + remainingTime + '\'' +
                ", cardType='" + cardType + '\'' +
                ", parkId='" + parkId + '\'' +
                ", isLockCarEnable=" + isLockCarEnable +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading one field out of turn would shift
     * every later value into the wrong field.
     */
    protected CarInfo(Parcel in) {
        plateId = in.readString();
        in_out = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        parkName = in.readString();
        lockStatus = in.readString();
        day = in.readString();
        hour = in.readString();
        min = in.readString();
        effectieTime = in.readString();
        expiredTime = in.readString();
        remainingTime = in.readString();
        cardType = in.readString();
        parkId = in.readString();
        // The flag is written as 1 or 0, and any nonzero byte is read as true.
        isLockCarEnable = in.readByte() != 0;
    }

    /**
     * The flags argument is not consulted, so the output is the same in every calling context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateId);
        dest.writeString(in_out);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeString(parkName);
        dest.writeString(lockStatus);
        dest.writeString(day);
        dest.writeString(hour);
        dest.writeString(min);
        dest.writeString(effectieTime);
        dest.writeString(expiredTime);
        dest.writeString(remainingTime);
        dest.writeString(cardType);
        dest.writeString(parkId);
        // Stores the boolean as a single byte, which the != 0 test in the Parcel constructor turns
        // back into a boolean.
        dest.writeByte((byte) (isLockCarEnable ? 1 : 0));
    }

    /**
     * Zero means the object carries no file descriptors or other special content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so the
     * field must keep that name.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
