/*
 * View contract for the message-centre list: it receives the list of pushed message extras, stops
 * the load-more animation after a failed load, and handles leaving the page.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.push.Extras;

import java.util.List;

/**
 * 消息中心列表
 */

public interface CPMsgListInterface extends MvpBaseInterface {
    /**
     * Receives the messages as push Extras entries.
     */
    public void setData(List<Extras> msgList);

    /**
     * 加载消息失败时，停止加载
     */
    public void stopLoadMore();

    /**
     * 退出前，回到某个客户端
     */
    public void toFinish();
}
