/*
 * Read-only record with getters only; codes such as payMethod and payType stay strings, so a
 * caller compares, for example, payMethod with "3" for WeChat rather than with a number.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * 车主缴费记录（getPaymentRecord 的 continuation）
 */
public class OwnerPayRecordBean {
    /**
     * Amount as a string; nothing here parses it.
     */
    private String discountPrice;// 实付金额
    private String plateId;// 车牌号
    private String parkName;// 停车场名字
    private String orderNum;// 订单号
    private String payTime;// 支付时间
    private String payMethod;// 支付方式 2:支付宝 3:微信 4:其他
    private String payType;// 缴费类型 0:临停 1:月卡 2:年卡

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPlateId() {
        return plateId;
    }

    public String getParkName() {
        return parkName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayType() {
        return payType;
    }
}
