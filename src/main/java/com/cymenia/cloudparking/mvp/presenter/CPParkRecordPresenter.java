/*
 * Loads one page of the user's parking records for a time range and hands it to the view.
 * getRecordList posts the account, the current page number, the fixed page size of 10 and the
 * start and end times. It tells the view whether the rows came from a refresh or from loading a
 * later page. The request does not move the page counter, so callers set it first with setCurPage
 * or addCurPage.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarParkingRecord;
import com.cymenia.cloudparking.mvp.viewInterface.CPParkRecordInterface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;

import java.util.List;

/*停车记录presenter*/
public class CPParkRecordPresenter extends MvpBasePresenter<CPParkRecordInterface> {
    private int mCurPage = 1;
    public static final int PAGE_SIZE = 10;

    public void addCurPage() {
        ++mCurPage;
    }

    public int getCurMaxRaws() {
        // Rows covered through the current page: page 2 gives 10 × 2 = 20.
        return PAGE_SIZE * mCurPage;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }

    public void getRecordList(final boolean isRefresh, boolean showLoading, String startTime, String endTime) {
        Log.i("lmy", "getRecordList");
        RestClientBuilder builder = RestClient.builder();
        // A loading indicator is attached to the request only when showLoading is true.
        if (showLoading) {
            builder.loading(getContext(), false);
        }
        builder.url(CPConfig.CPBASEURL + "/cloud/park/app/v2/parkingRecord")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .param("ofset", mCurPage)
                .param("psize", PAGE_SIZE)
                .param("findStartTime",startTime)
                .param("findEndTime",endTime)
                .callback(new ResultListCallBack<CarParkingRecord>(CarParkingRecord.class) {

                    @Override
                    public void onSuccess(List<CarParkingRecord> data) {
                        // The first record is read for the log only after
                        // Utils.isListNotNull(data) passes.
                        if (Utils.isListNotNull(data))
                            Log.i("lmy", "onSuccess" + " size===" + data.size() + "data0==" + data.get(0).toString());
                        if (getView() != null) {
                            // A refresh passes true to setData and then calls afterRefresh; a
                            // later page passes false and leaves the refresh state alone.
                            if (isRefresh) {
                                getView().setData(true, data);
                                getView().afterRefresh();
                            } else {
                                getView().setData(false, data);
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (getView() != null) {
                            // A failure still ends the pending state: afterRefresh for a refresh,
                            // loadMoreFail for a later page. No message is shown here.
                            if (isRefresh) {
                                getView().afterRefresh();
                            } else {
                                getView().loadMoreFail();
                            }
                        }
                    }

                })
                .build()
                .post();
    }

}
