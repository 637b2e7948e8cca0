/*
 * Loads the left tab of the message screen: a page of messages from the getPush endpoint with flag
 * "left", from which entries of type "5" are removed before the rest go to the CPMsgTab1Interface
 * view. The page counter mTabCurPage starts at 1, holds 20 rows a page and is sent as pn, so
 * callers move or reset it with the tab page methods before calling getRecordList. isRefresh is
 * passed to setTabData and decides whether afterRefresh or loadMoreFail is called; isLoading
 * decides whether a loading indicator shows.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.MsgBean;
import com.cymenia.cloudparking.mvp.viewInterface.CPMsgTab1Interface;
import com.cymenia.cloudparking.utils.StringUtils;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CPMsgTab1Presenter extends MvpBasePresenter<CPMsgTab1Interface>{
    /**
     * -  分页属性
     ---------------------------------------*/
    public static final int PAGE_SIZE = 20;
    private int mTabCurPage = 1;
    /**
     * -  分页方法
     ---------------------------------------*/
    public void addTabCurPage() {
        mTabCurPage++;
    }

    /**
     * Page times size: after one addTabCurPage the page is 2 and this returns 40.
     */
    public int getTabCurMaxRaws() {
        return mTabCurPage * PAGE_SIZE;
    }

    public int getTabCurPage() {
        return mTabCurPage;
    }

    public void setTabCurPage(int curPage) {
        mTabCurPage = curPage;
    }

    /**
     * 获取左边页面的消息，类型为5的消息不显示在此页
     */
    public void getRecordList(final boolean isRefresh, final boolean isLoading) {
        // A new builder is made per call, so the loading option set for one request does not carry
        // over to the next.
        RestClientBuilder mRestClientBuilder = RestClient.builder();
        if (isLoading)
            mRestClientBuilder.loading(getContext(), false);
        // pn and ps take the values of mTabCurPage and PAGE_SIZE when the request is built, so
        // changing the page afterwards does not alter a request already sent.
        mRestClientBuilder.url(CPConfig.CPBASEURL+"/cloud/park/app/v2/getPush")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())       //account        *
                .param("pn", mTabCurPage)        //pn        *
                .param("ps", PAGE_SIZE)         //ps        *
                .param("flag", "left")
                .callback(new ResultListCallBack<MsgBean>(MsgBean.class) {
                    @Override
                    public void onSuccess(List<MsgBean> data) {
                        Log.i("lmy", "getPush onSuccess data:"+data);
                        List<MsgBean> listOrder = new ArrayList<>();
                        List<MsgBean> listCoupon = new ArrayList<>();
                        // When Utils.isListNotNull rejects data, the list stays empty and the view
                        // still receives it, so a refresh still completes.
                        if (Utils.isListNotNull(data)) {
                            for (MsgBean entity : data) {
                                // Types are compared as strings after checkStrinNull. For entry
                                // types "1", "5" and "2", this tab gets the "1" and "2" entries in
                                // their original order.
                                if (TextUtils.equals(StringUtils.checkStrinNull(entity.getType()),"5"))
                                    listCoupon.add(entity);
                                else
                                    listOrder.add(entity);
                            }
                        }
                        if (getView() != null) {
                            // Only the refresh path calls afterRefresh; a successful load-more
                            // just hands over the rows with false.
                            if (isRefresh) {
                                getView().setTabData(true, listOrder);
                                getView().afterRefresh();
                            } else {
                                getView().setTabData(false, listOrder);
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The message is shown first; then the refresh is ended or the view is
                        // told that the load-more failed, matching how the request was started.
                        if (getView() != null) {
                            getView().showShort(msg);
                            if (isRefresh)
                                getView().afterRefresh();
                            else
                                getView().loadMoreFail();
                        }
                    }
                }).build().post();

    }
}
