/*
 * Collects text parameters (one key can hold several values) and file parameters in insertion
 * order. Request classes later walk both maps to build a query string, a form or a multipart body.
 */
package com.brirolor.global.okhttp.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：文本参数与上传文件，按加入顺序保存
 */
public class HttpParams {

    /**
     * LinkedHashMap keeps call order, so query and form fields go out in the order they were put.
     */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    /**
     * @param isReplace 不给或为 true 时替换同名参数，false 时追加一个同名值
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        // A fresh list replaces the old one unless false is passed. For example, put("a","1") then
        // put("a","2",false) gives a=[1,2], and a following put("a","3") gives a=[3].
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        // Each key holds one file, so a second put with the same key replaces the first.
        fileParamsMap.put(key, file);
    }

    /**
     * 把 params 中本对象没有的参数加进来（已有的同名参数保留本对象的值）
     */
    public void putAbsent(HttpParams params) {
        // Only text parameters are merged; files in params are not copied.
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            if (!urlParamsMap.containsKey(e.getKey())) {
                // Each list is copied, so appending values to this request does not change the
                // shared common parameters.
                urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }
}
