/*
 * Callbacks for the home screen: the user's cars, inbound and booking state text with tip
 * variants, the nearby parking list, the location label under it, the end of a refresh, and a
 * lock-car confirmation.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

/**
 * 主页
 */

public interface CPMainInterface extends ViewBaseInterface {
    public void setCarsInfo(List<CarInfo> data);

    public void setInboundState(String state, String time, String info);

    public void setInboundStateTips();

    public void setBookingState(String info, String center, String center1);

    public void setBookingStateTips();

    public void updateParkingLot(List<ParkingLotView> parkingLotViewList); // 更新附近停车场列表
    public void updateLocationTextView(String location); // 更新定位显示（停车场列表下方UI显示）

    void afterRefresh();

    /**
     * Receives the car that the confirmation dialog is about.
     */
    void showLockCarConfirmDialog(CarInfo carInfo);
}
