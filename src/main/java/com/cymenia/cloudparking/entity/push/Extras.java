/*
 * Holds the extra fields of a message payload as strings: who it is for, its id, title, content,
 * type, action, the page the action opens and when it was received. The type and action are stored
 * as decimal text but read and written as ints through getType/setType and getAction/setAction, so
 * callers can compare them with the TYPE_ and ACTION_ constants declared here. The raw string
 * accessors reach the same two fields, so values set either way are seen by both.
 */
package com.cymenia.cloudparking.entity.push;

import android.text.TextUtils;

import java.io.Serializable;

public class Extras implements Serializable {
    /**
     * Fixed so that serialized instances stay readable by this class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3201258597749072230L;

    String uid;     //用户id
    String id;
    String title;
    String content;
    /**
     * Stored as text; getType parses it and setType writes it, so both views read and write this
     * one field.
     */
    String exType;  //类型（1,订单信息，2，通知信息）
    String exTypeName;  //类型名称
    /**
     * Holds an action code as decimal text, read back through getAction for comparison with the
     * ACTION_ constants.
     */
    String exAction;
    String exActionValue;   //跳转页面
    String receptionTime;

    /**
     * Values that getType is compared against; exType "1" parses to TYPE_ORDER and "2" to
     * TYPE_NOTIFY.
     */
    public final static int TYPE_ORDER = 1; //订单type
    public final static int TYPE_NOTIFY = 2; //通知信息type

    //有跳转功能的
    public final static int ACTION_CP_BOOKING_PAY = 101;  //预约缴费成功
    public final static int ACTION_CP_OUTBOUND_PAY = 102; //车辆驶出缴费
    public final static int ACTION_CP_PAY_RESULT = 103; //缴费结果
    public final static int ACTION_CP_CAR_LOCK = 104;
    public final static int ACTION_CP_CARD_PAY = 105; //次卡充值
    public final static int ACTION_CP_INBOUND_STATE = 106; //进出状态变化

    public final static int ACTION_o2o_BOOKING_PAY = 202;  //o2o的预约缴费成功
    public final static int ACTION_o2o_OUTBOUND_PAY = 203;
    public final static int ACTION_o2o_PAY_RESULT = 204;

    public final static int ACTION_RE_UOT = 205;
    public final static int ACTION_RE_FENPAI = 206;
    public final static int ACTION_RE_QUEREN = 207;
    public final static int ACTION_RE_RESULT = 208;

    public final static int ACTION_FE_RESULT = 209;
    public final static int ACTION_FE_CHULI = 210;
    public final static int ACTION_FE_WAIT = 211;

    //不跳转的
    public final static int ACTION_NULL = 0; //没有跳转页面
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Null or empty exType gives 0, which matches no TYPE_ constant; text that is not a whole
     * number, such as "1a", makes Integer.parseInt throw NumberFormatException.
     */
    public int getType() {
        return TextUtils.isEmpty(exType)?0:Integer.parseInt(exType);
    }

    /**
     * Writes the decimal form, so setType(2) stores "2" and a later getType returns 2 again.
     */
    public void setType(int type) {
        this.exType = String.valueOf(type);
    }

    /**
     * A missing exAction gives 0, the same value as ACTION_NULL, so an absent action reads as no
     * page to open; non-numeric text throws NumberFormatException.
     */
    public int getAction() {
        return TextUtils.isEmpty(exAction)?0:Integer.parseInt(exAction);
    }

    public void setAction(int action) {
        this.exAction = String.valueOf(action);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExType() {
        return exType;
    }

    /**
     * Not validated here; a bad value only shows when getType parses it.
     */
    public void setExType(String exType) {
        this.exType = exType;
    }

    public String getExTypeName() {
        return exTypeName;
    }

    public void setExTypeName(String exTypeName) {
        this.exTypeName = exTypeName;
    }

    public String getExAction() {
        return exAction;
    }

    public void setExAction(String exAction) {
        this.exAction = exAction;
    }

    public String getExActionValue() {
        return exActionValue;
    }

    public void setExActionValue(String exActionValue) {
        this.exActionValue = exActionValue;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    @Override
    public String toString() {
        // Lists every field, with uid last, and prints null fields as the text null.
        return "Extras{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", exType='" + exType + '\'' +
                ", exTypeName='" + exTypeName + '\'' +
                ", exAction='" + exAction + '\'' +
                ", exActionValue='" + exActionValue + '\'' +
                ", receptionTime='" + receptionTime + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
