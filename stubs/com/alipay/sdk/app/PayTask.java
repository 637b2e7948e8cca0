// Stand-in for Alipay's PayTask, a billing service: it takes no payment and always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The status the answer carries; a paid order would be "9000", which this stand-in never gives. */
    private static final String UNPAID = "unpaid";

    public PayTask(Activity activity) {
    }

    /**
     * @return "resultStatus=unpaid;memo=...;result=" (key=value pairs joined by ';')
     */
    public String pay(String orderInfo) {
        return "resultStatus=" + UNPAID + ";memo=no payment service here;result=";
    }
}
