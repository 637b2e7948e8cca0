/*
 * Payment amount helpers. One builds a WxPrePay request with the amount as a whole number of
 * hundredths; the other formats an amount with exactly two decimals.
 */
package com.welmelor.app.ui;

import android.text.TextUtils;

import com.welmelor.app.entity.WxPrePay;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PayUtils {

    /**
     * A null or empty amount becomes 0, and non-numeric text makes parseDouble throw. For "0.29"
     * the product is 28.999999999999996, which Math.round brings to 29.
     */
    public static WxPrePay getWxPrePay(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        // 元转分，四舍五入避免浮点误差
        long money = Math.round(Double.parseDouble(amount) * 100);
        WxPrePay prePay = new WxPrePay();
        prePay.setIp("192.168.0.1");
        prePay.setTotal_fee(String.valueOf(money));
        prePay.setTrade_type("APP");
        prePay.setApp("4");
        return prePay;
    }

    /**
     * Rounds half up at two places before formatting, so "3.455" gives "3.46" and "5" gives
     * "5.00". Null input throws.
     */
    public static String getPayString(String amount) {
        BigDecimal bigDecimal = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        double amountPay = bigDecimal.doubleValue();
        //格式化金额
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
        return decimalFormat.format(amountPay);
    }
}
