/*
 * Presenter for a booking list view, bound to a CPBookingListInterface view through
 * MvpBasePresenter. It keeps a page counter that starts at 1, with a fixed page size of 20, for
 * paged loading.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarView;
import com.cymenia.cloudparking.mvp.viewInterface.CPBookingListInterface;

import java.util.ArrayList;
import java.util.List;

public class CPBookingListActivityPresenter extends MvpBasePresenter<CPBookingListInterface> {

    private static String mToken;
    private static List<HouseCarView> mCarList = new ArrayList<>();
    /**
     * -  分页属性
     ---------------------------------------*/
    public static final int PAGE_SIZE = 20;
    /**
     * Page numbers start at 1, so the first page requested is page 1, not 0.
     */
    private int mCurPage = 1;
    /**
     * -  分页方法
     ---------------------------------------*/
    public void addCurPage() {
        mCurPage++;
    }

    /**
     * Rows covered by the pages so far, page times size: on page 3 this is 3 * 20 = 60.
     */
    public int getCurMaxRaws() {
        return mCurPage * PAGE_SIZE;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }

    /**
     * 获取预约记录列表
     * @param isRefresh
     */
    public void getBookingList(final boolean isRefresh) {

    }

    public void getCarList() {

    }

    public void getBookingOrder(String carId) {

    }

    public void toCancel(String bookingId) {

    }


    public void addBooking(int bandCarIndex, String carId,
                           String startDate, String dur) {

    }
}
