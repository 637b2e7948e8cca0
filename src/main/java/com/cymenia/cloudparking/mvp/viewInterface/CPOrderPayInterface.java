package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CallOrderInfo;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 交管/订单支付
 */

public interface CPOrderPayInterface extends ViewBaseInterface {
    /**
     * 支付宝
     * @param callInfo
     */
    void callAliPay(String callInfo);


    /**
     * 微信
     * @param info
     */
    void onWxPayReq(CallOrderInfo info);
}
