/*
 * Keeps paging state for the parking record list: a page counter starting at 1 with 20-row pages.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPRecordListInterface;

/*停车记录列表*/
public class CPRecordListActivityPresenter extends MvpBasePresenter<CPRecordListInterface> {
    private static String mToken;
    private int mCurPage = 1;
    public static final int PAGE_SIZE = 20;

    public void addCurPage() {
        ++mCurPage;
    }
    public int getCurMaxRaws() {
        // Rows covered through the current page: page 2 gives 20 × 2 = 40.
        return PAGE_SIZE * mCurPage;
    }
    public int getCurPage() {
        return mCurPage;
    }
    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }

    public void getRecordList(final boolean showLoading) {
    }
}
