/*
 * Static settings for the cloud parking client: the server base URL, the pay result page URLs, the
 * relative API paths, the pay channel codes and the pay callback result codes.
 */
package com.cymenia.cloudparking.base;

public class CPConfig {

    /**
     * The base URL has no trailing slash and every API path starts with one, so joining them, e.g.
     * CPBASEURL + API_INDEX, gives a single separator.
     */
    public static String CPBASEURL = "http://parkv4.cloudpark.example";
    public static String h5url = "http://a.agent.payhost.example:8089/view/pay/paysuccess.html";
    public static String failurl = "http://a.agent.payhost.example:8089/view/pay/payerror.html";

    public static final String API_INDEX = "/cloud/park/app/v2/index";//首页操作
    public static final String API_PARKING_RECORD = "/cloud/park/app/v2/parkingRecord";//车辆记录
    public static final String API_GET_PARK_ORDER = "/cloud/park/app/v2/getParkOrder";//停车订单
    public static final String API_LOCK_CARD = "/cloud/park/app/v2/lockCar";//上锁
    public static final String API_GET_REAL_TIME = "/cloud/park/app/v2/getRealTime";//获取停车缴费数据
    public static final String API_GET_PAY_RECORD = "/cloud/park/app/v2/getPaymentRecord";//获取停车缴费记录
    public static final String API_GET_HISTRORY_PLATE_ID = "/cloud/park/app/v2/getHistoryPlateId";//获取历史车牌号
    public static final String API_PUSH = "/cloud/park/app/v2/getPush";//推送信息查询
    public static final String API_GET_PARK_MONTH_MONTH_ORDER= "/cloud/park/app/v2/getParkMonthMoneyOrder";//月缴费下单
    public static final String API_GO_PAY="/cloud/app/goPay";//支付下单
    //支付渠道
    public static final String PAY_TYPE_ALI = "2";
    public static final String PAY_TYPE_WECHAT = "3";

    //回调支付结果标识
    public static final int WX_PAY_SUCCESS=108;
    public static final int WX_PAY_FAILED=109;
    public static final int PAY_FINISH=110;

}
