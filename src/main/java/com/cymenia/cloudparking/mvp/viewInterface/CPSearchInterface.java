/*
 * View contract for parking lot search; its one method fills the list with an ArrayList of lots.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;

import java.util.ArrayList;

/**
 * 按搜索结果
 */

public interface CPSearchInterface extends MvpBaseInterface {
    public void updateListView(ArrayList<ParkingLotView> data);
}
