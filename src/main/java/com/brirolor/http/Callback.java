package com.brirolor.http;

/**
 * RequestCall 的结果回调，在主线程执行。
 */
public interface Callback<T> {

    /**
     * 收到服务端响应（包括 HTTP 错误码），body 已经过 Convert 处理
     */
    void onResponse(RequestCall<T> call, Response<T> response);

    /**
     * 网络错误、解析失败或 Convert 抛出异常
     */
    void onFailure(RequestCall<T> call, Throwable t);
}
