/*
 * Holds the payload of a push message: identifiers and text, plus type and action codes stored as
 * strings with integer accessors that parse them. The receiver builds it by parsing the message's
 * JSON extras with Gson, which matches keys to these field names. It then overwrites id, title and
 * content from the message itself. The constants list the numeric codes that getType and getAction
 * results can be compared against.
 */
package com.welmelor.app.jpush;

import android.text.TextUtils;

import java.io.Serializable;

public class Extras implements Serializable {
    /**
     * Type codes that getType's parsed result can be checked against.
     */
    public static final int TYPE_ORDER = 1;// 订单
    public static final int TYPE_NOTIFY = 2;// 通知

    /**
     * Equals the 0 that getAction returns when exAction is null or empty, so a missing action
     * reads as no action.
     */
    public static final int ACTION_NULL = 0;// 无动作

    public static final int ACTION_RE_UOT = 205;// 报修拒单
    public static final int ACTION_RE_FENPAI = 206;// 报修分派
    public static final int ACTION_RE_QUEREN = 207;// 报修认领
    public static final int ACTION_RE_RESULT = 208;// 报修结果评估

    public static final int ACTION_FE_RESULT = 209;// 投诉建议结果评估
    public static final int ACTION_FE_CHULI = 210;// 投诉建议审核受理
    public static final int ACTION_FE_WAIT = 211;// 投诉建议待回应

    public static final int ACTION_o2o_BOOKING_PAY = 202;// 账户支付
    public static final int ACTION_o2o_OUTBOUND_PAY = 203;// 出货台支付
    public static final int ACTION_o2o_PAY_RESULT = 204;// 支付结果

    // 车牌 cp
    public static final int ACTION_CP_BOOKING_PAY = 101;// 停车账户支付
    public static final int ACTION_CP_OUTBOUND_PAY = 102;// 出场计费 出货台支付
    public static final int ACTION_CP_PAY_RESULT = 103;// 支付结果
    public static final int ACTION_CP_CAR_LOCK = 104;// 车位锁
    public static final int ACTION_CP_CARD_PAY = 105;// 有卡停车支付
    public static final int ACTION_CP_INBOUND_STATE = 106;// 用户入场未入场状态推送

    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting objects written by a
     * build whose computed id would differ.
     */
    private static final long serialVersionUID = -3201258597749072230L;

    /**
     * Fields are package-private and unannotated, so a default Gson fills each from the JSON key
     * with the same name, for example exType or exAction.
     */
    String id;
    String title;
    String content;
    String exType;
    String exTypeName;
    String exAction;
    String exActionValue;
    String receptionTime;
    String uid;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        // Null or empty gives 0; otherwise the text is parsed as a decimal int, so "2" gives 2,
        // which is TYPE_NOTIFY. Non-numeric text or a value beyond int range throws
        // NumberFormatException.
        return TextUtils.isEmpty(exType) ? 0 : Integer.parseInt(exType);
    }

    public void setType(int type) {
        // Stores the decimal text so getType round-trips, for example setType(1) leaves exType as
        // "1".
        exType = String.valueOf(type);
    }

    public int getAction() {
        // Parsed like getType, for example exAction "205" gives 205, which is ACTION_RE_UOT, and
        // null or empty gives ACTION_NULL.
        return TextUtils.isEmpty(exAction) ? 0 : Integer.parseInt(exAction);
    }

    public void setAction(int action) {
        exAction = String.valueOf(action);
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
        // Unset fields print as the text null inside the quotes.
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
