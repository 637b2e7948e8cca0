/*
 * Adds the Data array to the base reply. getData returns null while Data has not been filled.
 */
package com.brirolor.http;

import java.util.ArrayList;

/**
 * 带数据列表的返回：{"State":true,"Msg":"...","Data":[...]}
 */
public class ResultList<T> extends Result {

    private ArrayList<T> Data;

    public ArrayList<T> getData() {
        return Data;
    }
}
