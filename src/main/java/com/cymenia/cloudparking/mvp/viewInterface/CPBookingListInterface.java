package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ForespeakView;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;

import java.util.List;

/**
 * 交管预约列表
 */

public interface CPBookingListInterface extends MvpBaseInterface {
    /**
     * 设置预约订单数据
     */
    public void setData(List<ForespeakView> forespeakViewList);

    /**
     * 预约单加载失败
     */
    public void showLoadMoreErr();

    /**
     * 停止加载，收起加载动画
     */
    public void stopLoadMore();

    /**
     * 跳转到支付页面
     */
    public void toPay(PLOrder perOrder);

    /**
     * 退出前，回到某个客户端(默认App主页)
     */
    public void toFinish();

    /**
     * 弹出添加预约窗口
     */
    public void showAddDialog(String[] plateValues);

    /**
     * 隐藏添加预约窗口
     */
    public void hideAddDialog();
}
