/*
 * Generic envelope for single-object responses with a text resultCode, a message and a typed
 * payload. idnName and token have setters but no getters here, so they can be stored but not read
 * through this class.
 */
package com.brirolor.global.bean.result;

/**
 * 社区接口的单对象返回：{"resultCode":"0","msg":"","data":{},"idnName":"","token":""}
 */
public class ResultData<T> {

    /**
     * A String, so compare it with equals, for example "0".equals(getResultCode()), not with ==.
     */
    private String resultCode;
    private String msg;
    private T data;
    private String idnName;
    private String token;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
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

    public void setIdnName(String idnName) {
        this.idnName = idnName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
