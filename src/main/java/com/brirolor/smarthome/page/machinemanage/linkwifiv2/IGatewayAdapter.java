/*
 * Contract between the Wi-Fi guide screen and a gateway adapter: start guiding with an SSID,
 * password and retry flag, then get a Machine or an error code and message through the callback.
 * The caller reacts specifically to ERROR_CONNECT_MINI_HOT_POINT and compares the current SSID
 * with GATEWAY_WIFI_NAME.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2;

import com.brirolor.areasdk5000.bean.Machine;

/**
 * 引导网关（仅MINI）类型设备连接服务器wifi的适配器
 */
public interface IGatewayAdapter {
    int GATEWAY_TYPE_5000GATEWAY = 1;//5000版本的Gateway类型
    int ERROR_NEED_PSW = 0b01101111;//需要认证密码
    int ERROR_WIFI_DISABLE = 0b01110000;//手机wifi未打开，请先打开wifi
    int ERROR_ILLEGAL_SSID = 0b01110001;//连接到了非法的ssid
    int ERROR_CANNOT_SCAN_GATEWAY_SSID = 0b01110010;//附近找不到网关ssid热点
    int ERROR_TIME_OUT = 0b01110011;//超时
    int ERR_LINK_GATEWAY_WIFI_FAIL = 0b01110100;//连接热点失败
    int ERROR_SEND_WIFI_INFO_FAIL = 0b01110101;//发送wifi信息失败
    int ERROR_CONNECT_MINI_HOT_POINT = 0b01110110;//连接MINI热点失败


    String GATEWAY_WIFI_NAME = "MINI";
    String GATEWAY_WIFI_PASSWORD = "12345678";

    /**
     * isFailRetry is true when the caller retries with saved credentials after the hot-point
     * failure.
     */
    void startGuideWifi(String ssid, String wifiPassword,boolean isFailRetry, IGuideGatewayCallback callback);

    void stopGuide();

    void release();

    int getType();

    interface IGuideGatewayCallback {
        void onGuideSuccess(Machine machine);

        void onGuideFailed(int errorCode, String errorMessage);
    }
}
