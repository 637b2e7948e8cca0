/*
 * Presenter for the nearby parking-lot list screen. It keeps the Context passed to its constructor
 * and a stored list of lots, and offers two views of that list. getTotalList hands back the stored
 * list itself. getReservaleList builds a new list holding only the lots that still have spaces,
 * then sorts it with mComparator so the lot with the most spaces comes first.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.content.Context;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.viewInterface.CPNearbyListInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*停车场列表页*/
public class CPNearbyActivityListPresent extends MvpBasePresenter<CPNearbyListInterface> {
    private static final String TAG = CPNearbyActivityListPresent.class.getSimpleName();
    private String mToken;
    private List<ParkingLotView> mParkingLotViewList = null;
    private Context mContext = null;
    /**
     * 排序比较器
     */
    Comparator<ParkingLotView> mComparator = new Comparator<ParkingLotView>() {

        @Override
        public int compare(ParkingLotView m1, ParkingLotView m2) {
            // Orders lots by fixed plus temporary spaces, largest first. A lot with a total of 5
            // against one with 3 returns -1, so the 5 sorts ahead. Equal totals return 0, and
            // Collections.sort is stable, so such lots keep their input order.
            if ((m1.getNowTotalFixed() + m1.getNowTotalTemp()) < (m2.getNowTotalFixed() + m2.getNowTotalTemp())) {
                return 1;
            } else if ((m1.getNowTotalFixed() + m1.getNowTotalTemp()) == (m2.getNowTotalFixed() + m2.getNowTotalTemp())) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    public CPNearbyActivityListPresent(Context context) {
        mContext = context;
    }

    public void startLocate() {
    }

    private void getParkingLot(double lat, double lng) {
    }

    /**
     * 获取车位充足停车场,车位从多排到少
     *
     * @return list
     */
    public List<ParkingLotView> getReservaleList() {
        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        if (mParkingLotViewList == null || mParkingLotViewList.isEmpty()) return null;

        List<ParkingLotView> list = new ArrayList<>();
        for (ParkingLotView parkingLotView : mParkingLotViewList) {
            // A lot is kept only if its fixed plus temporary count is above zero; a total of 0
            // drops it.
            if ((parkingLotView.getNowTotalFixed() + parkingLotView.getNowTotalTemp()) > 0) {
                list.add(parkingLotView);
            }
        }

        // 以车位从多到少排序
        Collections.sort(list, mComparator);
        return list;
    }

    /**
     * 获取所有停车场
     *
     * @return list
     */
    public List<ParkingLotView> getTotalList() {
        // Returns the stored list reference, not a copy, and null while no list has been set.
        return mParkingLotViewList;
    }

    public void reLocate() {
    }

    public void stopLocate() {
    }
}
