/*
 * View contract for the nearby parking list: it updates the address label and receives parking
 * lots together with a caller-supplied hasNext flag.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;

import java.util.List;

/**
 * 附近停车场列表
 */

public interface CPNearbyListInterface extends MvpBaseInterface {
    public void updateLocationTextView(String address);

    public void updateParkingLot(List<ParkingLotView> data, boolean hasNext);
}
