/*
 * Keeps paging state for the parking order list: a page counter starting at 1 with fixed 20-row
 * pages. It also keeps a record id in a static field, which every instance of the class shares.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPOrderListInterface;

/*停车订单记录Activity*/
public class CPOrderListActivityPresenter extends MvpBasePresenter<CPOrderListInterface> {
    private static final String TAG = "CPOrderListAtyPst";
    private static String mToken;
    private static String mRecordId;
    public static final int PAGE_SIZE = 20;
    private int mCurPage = 1;

    public void addCurPage() {
        ++mCurPage;
    }
    public int getCurMaxRaws() {
        // Rows covered up to the current page, e.g. page 3 gives 20 × 3 = 60.
        return PAGE_SIZE * mCurPage;
    }
    public int getCurPage() {
        return mCurPage;
    }
    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }
    public String getRecordId() {
        return mRecordId;
    }
    public void setRecordId(String recordId) {
        mRecordId = recordId;
    }

    public void getOrderInfo() {
    }

    public void getOrderList(final boolean showLoading) {
    }
}
