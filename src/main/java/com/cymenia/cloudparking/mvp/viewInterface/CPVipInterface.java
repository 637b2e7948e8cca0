/*
 * View contract for the month-card screen: user name, the card list, counts of expired and normal
 * cards passed as strings, load failure, stopping the loading animation, and leaving the page.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarCardView;

import java.util.List;

/**
 * 云月卡
 */

public interface CPVipInterface extends MvpBaseInterface {
    /**
     * Shows the account name on the month-card screen.
     */
    public void setUserName(String userName);

    /**
     * 设置月卡数据
     * @param houseCarCardViewList
     */
    public void setData(List<HouseCarCardView> houseCarCardViewList);

    /**
     * 设置月卡数量信息
     * @param expiredCount 过期月卡数
     * @param normalCount 正常月卡数
     */
    public void setCardCount(String expiredCount, String normalCount);

    /**
     * 月卡加载失败
     */
    public void showLoadMoreErr();

    /**
     * 停止加载，收起加载动画
     */
    public void stopLoadMore();

    /**
     * 退出前，回到某个客户端(默认App主页)
     */
    public void toFinish();
}
