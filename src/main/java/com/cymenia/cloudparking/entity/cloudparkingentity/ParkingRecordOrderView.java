/*
 * Plain data holder for one flattened record whose fields carry the prefixes OR_, PR_, PRO_ and
 * PL_, alongside unprefixed ones such as No, Title, Time, Number and State. It has no logic beyond
 * getters, setters and toString, and no field is derived from another. Unlike the other entities
 * it implements neither Serializable nor Parcelable, so it cannot be put into a Bundle or written
 * with ObjectOutputStream as it stands.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

public class ParkingRecordOrderView {

    /**
     * OR_ID and ID are separate fields, and neither is filled from the other.
     */
    private String OR_ID;
    private String No;
    /**
     * Whole-number fee like PLOrder.TotalFee, but nothing here converts between the two classes.
     */
    private int Total_Fee;
    private int PaymentType;
    private String CreateTime;
    /**
     * Its accessors are isLastOrder and setLastOrder, so under JavaBeans naming the property is
     * "lastOrder", not "IsLastOrder".
     */
    private boolean IsLastOrder;
    private String HC_ID;
    private String H_ID;
    /**
     * StartTime, EndTime, PR_StartTime and PR_EndTime are four independent strings, as are
     * CreateTime and PRO_CreateTime; no accessor falls back from one to another.
     */
    private String StartTime;
    private String EndTime;
    private String Title;
    private String Time;
    private String Number;
    /**
     * An int here, whereas ParkingLotView's State is a boolean; values are not checked against any
     * range.
     */
    private int State;
    private String PR_ID;
    private String ID;
    private String PRO_CreateTime;
    private String PR_StartTime;
    private String PR_EndTime;
    private String PL_ID;
    private String ExceedTime;

    public String getOR_ID() {
        return OR_ID;
    }

    public void setOR_ID(String OR_ID) {
        this.OR_ID = OR_ID;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public int getTotal_Fee() {
        return Total_Fee;
    }

    public void setTotal_Fee(int Total_Fee) {
        this.Total_Fee = Total_Fee;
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

    public boolean isLastOrder() {
        return IsLastOrder;
    }

    public void setLastOrder(boolean IsLastOrder) {
        this.IsLastOrder = IsLastOrder;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getPR_ID() {
        return PR_ID;
    }

    public void setPR_ID(String PR_ID) {
        this.PR_ID = PR_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPRO_CreateTime() {
        return PRO_CreateTime;
    }

    public void setPRO_CreateTime(String PRO_CreateTime) {
        this.PRO_CreateTime = PRO_CreateTime;
    }

    public String getPR_StartTime() {
        return PR_StartTime;
    }

    public void setPR_StartTime(String PR_StartTime) {
        this.PR_StartTime = PR_StartTime;
    }

    public String getPR_EndTime() {
        return PR_EndTime;
    }

    public void setPR_EndTime(String PR_EndTime) {
        this.PR_EndTime = PR_EndTime;
    }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String PL_ID) {
        this.PL_ID = PL_ID;
    }

    public String getExceedTime() {
        return ExceedTime;
    }

    public void setExceedTime(String exceedTime) {
        ExceedTime = exceedTime;
    }

    /**
     * Prints every field in declaration order, with ORAction last because it is declared after its
     * accessors.
     */
    @Override
    public String toString() {
        return "ParkingRecordOrderView{" +
                "OR_ID='" + OR_ID + '\'' +
                ", No='" + No + '\'' +
                ", Total_Fee=" + Total_Fee +
                ", PaymentType=" + PaymentType +
                ", CreateTime='" + CreateTime + '\'' +
                ", IsLastOrder=" + IsLastOrder +
                ", HC_ID='" + HC_ID + '\'' +
                ", H_ID='" + H_ID + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Time='" + Time + '\'' +
                ", Number='" + Number + '\'' +
                ", State=" + State +
                ", PR_ID='" + PR_ID + '\'' +
                ", ID='" + ID + '\'' +
                ", PRO_CreateTime='" + PRO_CreateTime + '\'' +
                ", PR_StartTime='" + PR_StartTime + '\'' +
                ", PR_EndTime='" + PR_EndTime + '\'' +
                ", PL_ID='" + PL_ID + '\'' +
                ", ExceedTime='" + ExceedTime + '\'' +
                ", ORAction=" + ORAction +
                '}';
    }

    public int getORAction() {
        return ORAction;
    }

    public void setORAction(int ORAction) {
        this.ORAction = ORAction;
    }

    /**
     * Declared after its accessors; as an int it stays 0 until setORAction is called.
     */
    private int ORAction;
}
