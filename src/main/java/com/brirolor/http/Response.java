/*
 * Pairs a converted body with the raw Retrofit response and forwards the success flag, status
 * message and code to it. The constructor is package-private, so it is built within this package,
 * as RequestCall does.
 */
package com.brirolor.http;

/**
 * 转换后的响应：body 为 Convert.func 的结果，其余取自 HTTP 响应。
 */
public class Response<T> {

    private final retrofit2.Response<?> raw;
    private final T body;

    Response(retrofit2.Response<?> raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public String message() {
        return raw.message();
    }

    public int code() {
        return raw.code();
    }
}
