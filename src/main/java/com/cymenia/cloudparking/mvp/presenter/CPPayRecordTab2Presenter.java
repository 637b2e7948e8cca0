/*
 * Loads pages of payment records for the second tab. It uses the same getPaymentRecord endpoint
 * and the same account, pn and ps parameters as CPPayRecordTab1Presenter. The reply string holds
 * two arrays; this tab turns proxyPay into ValetPayRecordBean rows for the view and leaves
 * continuation to the first tab. Its own mTabCurPage is separate from the first tab's counter, and
 * the request sends it unchanged, so the caller sets it before each call.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.OwnerPayRecordBean;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetPayRecordBean;
import com.cymenia.cloudparking.mvp.viewInterface.CPPayRecordTab2Interface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.util.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CPPayRecordTab2Presenter extends MvpBasePresenter<CPPayRecordTab2Interface> {
    /**
     * Page number starting at 1, sent as pn; replies never change it.
     */
    private int mTabCurPage = 1;
    public static final int PAGE_SIZE = 10;

    public void addTabCurPage() {
        ++mTabCurPage;
    }
    public int getTabCurMaxRaws() {
        // Total rows through the current page, e.g. page 3 gives 10 × 3 = 30.
        return PAGE_SIZE * mTabCurPage;
    }
    public int getTabCurPage() {
        return mTabCurPage;
    }
    public void setTabCurPage(int curPage) {
        this.mTabCurPage = curPage;
    }


    public void getRecordList(final boolean isRefresh, boolean showLoading) {
        RestClientBuilder builder = RestClient.builder();
        // With showLoading false the request goes out without a loading indicator.
        if (showLoading) {
            builder.loading(getContext(), false);
        }
        builder.url(CPConfig.CPBASEURL + "/cloud/park/app/v2/getPaymentRecord")
                .exitPageAutoCancel(this)   //界面退出时自动取消请求
                .param("account", SessionCache.get().getAccount())
                .param("pn", mTabCurPage)
                .param("ps", PAGE_SIZE)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        Log.i("lmy", "getPaymentRecord onSuccess data:" + data);
                        try {
                            // If the body is not JSON or a key is absent, the JSONException is
                            // logged and the refresh is ended or load-more is marked failed.
                            JSONObject jsonObject = new JSONObject(data);
                            JsonUtil.jsonToArray(jsonObject.getString("continuation"), OwnerPayRecordBean.class);
                            // Only the proxyPay rows reach this tab's view.
                            List<ValetPayRecordBean> records = JsonUtil.jsonToArray(jsonObject.getString("proxyPay"), ValetPayRecordBean.class);
                            if (getView() != null) {
                                // Refresh: setTabData(true, records) and then afterRefresh.
                                // Load-more: setTabData(false, records) alone.
                                if (isRefresh) {
                                    getView().setTabData(true, records);
                                    getView().afterRefresh();
                                } else {
                                    getView().setTabData(false, records);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("lmy", e.toString());
                            e.printStackTrace();
                            // On a parse error the view, if still attached, gets afterRefresh or
                            // loadMoreFail and no message.
                            if (getView() != null) {
                                if (isRefresh) {
                                    getView().afterRefresh();
                                } else {
                                    getView().loadMoreFail();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (getView() != null) {
                            // The server message is shown first, then the same refresh or
                            // load-more ending as on a parse error.
                            getView().showShort(msg);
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
