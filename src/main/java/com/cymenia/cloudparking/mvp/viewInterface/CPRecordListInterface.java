package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordView;

import java.util.List;

/**
 * 出入场记录
 */

public interface CPRecordListInterface extends MvpBaseInterface {
    /**
     * 向RecyclerView填入数据
     * @param data
     */
    public void setData(List<ParkingRecordView> data);

    /**
     * 设置“直付”订单
     * @param orderNum
     */
    public void showRelatedOrder(String orderNum);

    /**
     * 该记录没有关联的订单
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
