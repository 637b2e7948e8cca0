/*
 * Represents one order record with start, end and creation times, a total fee and a state, and
 * copies a subset of itself into an OrderInfo. A caller supplies an OrderInfo, calls setOrderInfo
 * on this object, and can then read the result through OrderInfo.getMap. Fields that setOrderInfo
 * does not write keep whatever the target already held, so reusing one OrderInfo across calls can
 * mix values from different sources.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

import java.io.Serializable;

public class PLOrder  implements Serializable {
    /**
     * Fixed serialization version id: changing it makes previously serialized PLOrder data fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6543400789534711595L;
    /**
     * Despite its name, this writes into the given OrderInfo instead of storing it; a null
     * argument throws NullPointerException at the first setter. Title fills both Name and
     * Describe. The whole TotalFee is treated as one item: GoodsNum is fixed at 1 and SingleFee
     * equals TotalFee, so TotalFee 1500 gives Fee 1500, SingleFee 1500, GoodsNum 1. No other field
     * is copied, and the target's UserID, MerchantsID, Type and PaymentID are left unchanged.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        orderInfo.setID(getID());
        orderInfo.setNo(getNo());
        orderInfo.setName(getTitle());
        orderInfo.setDescribe(getTitle());
        orderInfo.setFee(getTotalFee());
        orderInfo.setOrderTime(getCreateTime());
        orderInfo.setGoodsNum(1);
        orderInfo.setSingleFee(getTotalFee());


    }

    private String ID;
    private String No;
    private String StartTime;
    private String EndTime;
    /**
     * Whole-number amount that becomes both Fee and SingleFee of an OrderInfo in setOrderInfo.
     */
    private int TotalFee;
    private int PaymentType;
    private String CreateTime;
    private String HC_ID;
    private String H_ID;
    private String Title;
    private String PaymentTime;
    private String SerialNumber;
    private int OrderState;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(int TotalFee) {
        this.TotalFee = TotalFee;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int PaymentType) {
        this.PaymentType = PaymentType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getHC_ID() {
        return HC_ID;
    }

    public void setHC_ID(String HC_ID) {
        this.HC_ID = HC_ID;
    }

    public String getH_ID() {
        return H_ID;
    }

    public void setH_ID(String H_ID) {
        this.H_ID = H_ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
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

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int OrderState) {
        this.OrderState = OrderState;
    }

    public String getExceedTime() {
        return ExceedTime;
    }

    public void setExceedTime(String exceedTime) {
        ExceedTime = exceedTime;
    }

    /**
     * Placed after the accessors but a normal field; it appears in toString and is not carried
     * into OrderInfo.
     */
    private String ExceedTime;
    @Override
    public String toString() {
        return "PLOrder{" +
                "ID='" + ID + '\'' +
                ", No='" + No + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", TotalFee=" + TotalFee +
                ", PaymentType=" + PaymentType +
                ", CreateTime='" + CreateTime + '\'' +
                ", HC_ID='" + HC_ID + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", Title='" + Title + '\'' +
                ", PaymentTime='" + PaymentTime + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", OrderState=" + OrderState +
                ", ExceedTime='" + ExceedTime +  '\'' +
                '}';
    }
}
