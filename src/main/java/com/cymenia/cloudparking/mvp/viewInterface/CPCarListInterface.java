package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCar;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarView;

import java.util.List;

/**
 * 车辆列表
 */

public interface CPCarListInterface extends MvpBaseInterface {
    /**
     * 设置车辆数据
     */
    public void setData(List<HouseCarView> houseCarViewList);

    /**
     * 车辆列表加载失败
     */
    public void showLoadMoreErr();

    /**
     * 停止加载，收起加载动画
     */
    public void stopLoadMore();

    /**
     * 跳转至编辑车辆信息
     */
    public void jump2Edit(HouseCar houseCar);
    /**
     * 退出前，回到某个客户端(默认App主页)
     */
    public void toFinish();
}
