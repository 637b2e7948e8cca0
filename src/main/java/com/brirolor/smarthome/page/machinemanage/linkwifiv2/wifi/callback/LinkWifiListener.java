package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.callback;

/**
 * Reports the outcome of a link attempt. onFail codes include ERR_CODE_PSW_ERR.
 */
public interface LinkWifiListener {
    void onSuccess(String result);

    /**
     * @param errorCode 错误码 建议使用 {@link #ERR_CODE_PSW_ERR}
     */
    void onFail(int errorCode);

    /**
     * 密码错误的错误码
     */
    public static final int ERR_CODE_PSW_ERR = 1;

    void needPassword();

}
