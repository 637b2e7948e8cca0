/*
 * Mirrors the JSON reply to a setting command, with JSON.parseObject filling method, result and
 * error through the setters. Callers branch on method and treat an errorcode of "0" as success;
 * result stays raw text for a second parse.
 */
package com.dratelor.bean2;

/**
 * 云视通2.0设备对一条设置命令的回复：命令名、结果（JSON 文本）和错误码。
 */
public class DevSetCallBack {
    private String method;
    private String result;
    private Error error;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public static class Error {
        /** "0" 表示成功 */
        private String errorcode;

        public String getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(String errorcode) {
            this.errorcode = errorcode;
        }
    }
}
