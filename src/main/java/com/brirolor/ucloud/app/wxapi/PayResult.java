/*
 * Extracts only resultStatus from an Alipay result given as text or as a map.
 */
package com.brirolor.ucloud.app.wxapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {

    private String resultStatus;

    /**
     * 结果文本，形如 resultStatus={9000};memo={...};result={...}（花括号可有可无）
     */
    public PayResult(String rawResult) {
        // Null or empty text leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            // Example: part "resultStatus={9000}" has eq 12 and strip turns "{9000}" into "9000";
            // parts without a key are skipped and a repeated key keeps the last value.
            if (eq > 0 && "resultStatus".equals(part.substring(0, eq).trim())) {
                resultStatus = strip(part.substring(eq + 1).trim());
            }
        }
    }

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) resultStatus = rawResult.get("resultStatus");
    }

    private static String strip(String value) {
        return value.startsWith("{") && value.endsWith("}") ? value.substring(1, value.length() - 1) : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
