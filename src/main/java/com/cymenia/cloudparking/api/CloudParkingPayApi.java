/*
 * Integer codes for the payment method (cash, Alipay, WeChat) and for the state a payment result
 * reports; TAG is a mutable log prefix.
 */
package com.cymenia.cloudparking.api;

public class CloudParkingPayApi {

    public static String TAG = "CloudParkingPayApi:";

    /*
     * 获取支付方式标识
     */
    public static final int TYPE_CASH_PAY = 0;//现金
    public static final int TYPE_ALI_PAY = 1;//支付宝
    public static final int TYPE_WX_PAY = 2;//微信

    /*
     * 获取支付返回结果
     */
    public static final int STATE_UNPAID = 1;
    public static final int STATE_ALREADY_PAID = 2;
    public static final int STATE_COMPLETE = 3;

}
