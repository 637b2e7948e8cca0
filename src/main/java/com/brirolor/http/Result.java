/*
 * Model of the basic server reply, with field names that mirror the JSON keys State and Msg.
 */
package com.brirolor.http;

/**
 * 接口返回的基本结构：{"State":true,"Msg":"..."}
 */
public class Result {

    private boolean State;
    private String Msg;

    public boolean isState() {
        return State;
    }

    public String getMsg() {
        return Msg;
    }

    @Override
    public String toString() {
        // The runtime simple name is used, so subclasses such as ResultObj print their own class
        // name.
        return getClass().getSimpleName() + "{State=" + State + ", Msg='" + Msg + "'}";
    }
}
