/*
 * Keeps only resultStatus from a payment result, which arrives either as raw text that parse
 * splits into a map or as a ready-made map. A missing key or null input leaves the status null.
 */
package com.cymenia.cloudparking.wxapi;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝同步返回结果："key=value;key=value"（值可带花括号），或已拆好的Map。
 * 只有 resultStatus 为 9000 才表示支付成功，由调用方判断。
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        this(parse(rawResult));
    }

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    private static Map<String, String> parse(String rawResult) {
        Map<String, String> map = new HashMap<>();
        if (rawResult == null) {
            return map;
        }
        for (String item : rawResult.split(";")) {
            int eq = item.indexOf('=');
            // Skips pieces that have no '=' or an empty key.
            if (eq <= 0) {
                continue;
            }
            String value = item.substring(eq + 1).trim();
            // Strips one pair of braces, so "resultStatus={9000}" yields key resultStatus and
            // value 9000.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key keeps its last value.
            map.put(item.substring(0, eq).trim(), value);
        }
        return map;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
