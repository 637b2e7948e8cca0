/*
 * Sets each column's text and, separately, whether that column is enabled.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;

/**
 * 我的消息：支付消息与通知消息两栏
 */
public interface CPMyMsgInterface extends MvpBaseInterface {
    void setPayContent(String content);

    void setNotifyContent(String content);

    void setPayMsgEnable(boolean enable);

    void setNotifyMsgEnable(boolean enable);
}
