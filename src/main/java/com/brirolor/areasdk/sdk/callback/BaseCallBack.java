/*
 * Supplies the failure method, with a numeric code and a message, that the request callbacks
 * inherit.
 */
package com.brirolor.areasdk.sdk.callback;

/**
 * 所有请求回调的失败部分，错误码见 ResultCode
 */
public interface BaseCallBack {

    void onFail(int code, String msg);
}
