/*
 * View contract for the nearby parking screen; its one method takes an ArrayList of parking lots
 * rather than a List.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;

import java.util.ArrayList;

/**
 * 周边停车场
 */

public interface CPNearbyInterface extends MvpBaseInterface {
    public void updateParkingLot(ArrayList<ParkingLotView> data);
}
