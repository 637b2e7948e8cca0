/*
 * Read-only list envelope with a text resultCode, a message and list data, all behind getters. It
 * shares its simple name with bean.result.ResultList, so the import decides which class is meant.
 */
package com.brirolor.global.entity;

import java.util.List;

/**
 * 社区接口的列表返回：{"resultCode":"0","msg":"","data":[]}
 */
public class ResultList<T> {

    private String resultCode;
    private String msg;
    private List<T> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
