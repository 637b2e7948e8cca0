/*
 * Keeps the page counter for the month-card list: it starts at page 1, the view moves it forward,
 * and the row total follows from PAGE_SIZE.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPVipInterface;

/**
 * 云月卡列表
 */

public class CPVipActivityPresenter extends MvpBasePresenter<CPVipInterface> {
    public static final int PAGE_SIZE = 20;
    private static String mToken;
    /**
     * Page numbers start at 1, so page 1 covers rows 1 to 20.
     */
    private int mCurPage = 1;


    public void getUserName() {
    }

    /**
     * 查询月卡记录
     * @param isFirstLoad 是否是首次加载数据
     */
    public void getCardList(boolean isFirstLoad) {
    }


    public void addCurPage() {
        mCurPage += 1;
    }

    public int getCurMaxRaws() {
        // Gives the number of rows covered up to the current page; for example, page 3 gives 3 *
        // 20 = 60.
        return mCurPage * PAGE_SIZE;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }
}
