/*
 * Carries one card-renewal order between pages as a Parcelable: writeToParcel writes the nine
 * strings in field order and the Parcel constructor reads them back in that same order. All
 * values, money and days included, stay strings, so formatting and arithmetic are left to the
 * reader.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月卡/年卡续期订单（getParkMonthMoneyOrder 的 data），续期页交给支付页
 */
public class CardRenewBean implements Parcelable {
    private String parkName;// 停车场名字
    private String address;// 停车场地址
    private String effectieTime;// 生效时间
    private String expiredTime;// 到期时间
    private String remainingTime;// 剩余天数
    private String orderNum;// 订单号
    private String orderTime;// 下单时间
    private String money;// 金额
    private String discountPrice;// 实付金额

    /**
     * Creates an empty order whose fields stay null until the setters fill them.
     */
    public CardRenewBean() {
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the wire format; adding a field means adding it at the same place in the
        // Parcel constructor.
        parcel.writeString(parkName);
        parcel.writeString(address);
        parcel.writeString(effectieTime);
        parcel.writeString(expiredTime);
        parcel.writeString(remainingTime);
        parcel.writeString(orderNum);
        parcel.writeString(orderTime);
        parcel.writeString(money);
        parcel.writeString(discountPrice);
    }

    protected CardRenewBean(Parcel parcel) {
        // Must read in exactly the write order; since every field is a string, swapping two reads
        // such as money and discountPrice would not fail but would silently swap their values. A
        // null written is read back as null.
        parkName = parcel.readString();
        address = parcel.readString();
        effectieTime = parcel.readString();
        expiredTime = parcel.readString();
        remainingTime = parcel.readString();
        orderNum = parcel.readString();
        orderTime = parcel.readString();
        money = parcel.readString();
        discountPrice = parcel.readString();
    }

    /**
     * The Parcelable framework looks up this public static field, by this exact name, to rebuild
     * instances.
     */
    public static final Creator<CardRenewBean> CREATOR = new Creator<CardRenewBean>() {
        @Override
        public CardRenewBean createFromParcel(Parcel parcel) {
            return new CardRenewBean(parcel);
        }

        @Override
        public CardRenewBean[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new CardRenewBean[size];
        }
    };
}
