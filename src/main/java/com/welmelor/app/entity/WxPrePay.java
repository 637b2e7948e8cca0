/*
 * Client-side order parameters set through setters and read by OkHttpRequest.putPrePay, which
 * sends only the fields that are not null.
 */
package com.welmelor.app.entity;

/**
 * 微信统一下单需要的客户端参数。
 */
public class WxPrePay {
    private String ip;
    /**
     * Stored as a string, so the caller formats the amount before setting it.
     */
    private String total_fee;
    private String trade_type;
    private String app;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
