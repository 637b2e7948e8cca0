/*
 * Presenter for a paged car list view. It keeps the current page number, starting at 1 with 20
 * rows a page, next to entry points for loading, deleting and locking cars.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPCarListInterface;

public class CPCarListActivityPresenter extends MvpBasePresenter<CPCarListInterface> {
    private static String mToken;
    /**
     * -  分页属性
     ---------------------------------------*/
    public static final int PAGE_SIZE = 20;
    private int mCurPage = 1;
    /**
     * -  分页方法
     ---------------------------------------*/
    public void addCurPage() {
        mCurPage++;
    }

    /**
     * Page times size: after two addCurPage calls the page is 3 and this returns 60.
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


    public void getCarList(final boolean isRefresh) {

    }


    public void delCar(final String carId) {

    }

    /**
     *   车辆锁定接口
     * @param carId
     * @param isLock
     */
    public void updateCarLock(String carId, boolean isLock) {

    }
}
