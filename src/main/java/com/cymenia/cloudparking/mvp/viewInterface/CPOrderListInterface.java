/*
 * View contract for the order details screen: it shows a parking record with its orders, reports a
 * missing linked order, stops the loading animation, opens payment, and finishes with a payment
 * result code.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordOrderView;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingRecordView;

import java.util.List;

/**
 * 订单详情
 */

public interface CPOrderListInterface extends MvpBaseInterface {
    /**
     * Receives the record and its order list in one call, so the view can render both together.
     */
    public void setData(ParkingRecordView parkingRecord, List<ParkingRecordOrderView> orderViewList);
    /**
     * 直付未获取到与之关联的订单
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
     * 支付结束后
     */
    public void toFinish(int paySuccess);
}
