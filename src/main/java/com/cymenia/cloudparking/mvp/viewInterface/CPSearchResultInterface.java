/*
 * View contract for search results; its one method replaces the shown lots with an ArrayList.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;

import java.util.ArrayList;

/**
 * 搜索结果
 */

public interface CPSearchResultInterface extends MvpBaseInterface {
    public void updateParkingLot(ArrayList<ParkingLotView> data);
}
