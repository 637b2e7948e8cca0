/*
 * Generic envelope that reports success as a boolean state, with a message and a typed payload,
 * each with a getter and setter.
 */
package com.brirolor.global.bean.result;

/**
 * 以布尔状态表示成败的返回：{"State":true,"Msg":"","Data":{}}
 */
public class ResultData2<T> {

    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean state;
    private String msg;
    private T data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
