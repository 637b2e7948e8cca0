/*
 * Shows Alipay, WeChat Pay or order details on the pay-channel page, and closes it with a result
 * code.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;

/**
 * 支付渠道
 */
public interface CPPayChannelInterface extends MvpBaseInterface {
    void showAliPay();

    void showWxPay();

    void showOrderInfo();

    /**
     * 带结果码关闭页面（200 已支付，-200 失败）
     */
    void toFinish(int resultCode);
}
