/*
 * Adds an integer Code and one Data object to the base reply. TcLoginProcess passes Code on to
 * onError.
 */
package com.brirolor.http;

/**
 * 带一个数据对象的返回：{"State":true,"Msg":"...","Code":0,"Data":{...}}
 */
public class ResultObj<T> extends Result {

    private int Code;
    private T Data;

    public int getCode() {
        return Code;
    }

    public T getData() {
        return Data;
    }
}
