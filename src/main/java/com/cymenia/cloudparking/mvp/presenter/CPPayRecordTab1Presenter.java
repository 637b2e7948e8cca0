/*
 * Loads pages of the user's payment records for the first tab. getRecordList posts the account,
 * the page number pn and the page size ps of 10 to the getPaymentRecord endpoint. The reply body
 * arrives as a string holding two arrays, and this tab passes the continuation array, read as
 * OwnerPayRecordBean, to the view. The request sends mTabCurPage as it stands, so callers move the
 * counter with setTabCurPage or addTabCurPage before calling.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.OwnerPayRecordBean;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetPayRecordBean;
import com.cymenia.cloudparking.mvp.viewInterface.CPPayRecordTab1Interface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.util.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*月卡缴费记录的P类*/
public class CPPayRecordTab1Presenter extends MvpBasePresenter<CPPayRecordTab1Interface> {
    /**
     * Page number starting at 1, sent as pn. Only the setters change it; a reply never does.
     */
    private int mTabCurPage = 1;
    public static final int PAGE_SIZE = 10;

    public void addTabCurPage() {
        ++mTabCurPage;
    }
    public int getTabCurMaxRaws() {
        // Rows covered through the current page: page 4 gives 10 × 4 = 40.
        return PAGE_SIZE * mTabCurPage;
    }
    public int getTabCurPage() {
        return mTabCurPage;
    }
    public void setTabCurPage(int curPage) {
        this.mTabCurPage = curPage;
    }

    /*
    查询缴费记录
     */
    public void getRecordList(final boolean isRefresh, boolean showLoading) {
        RestClientBuilder builder = RestClient.builder();
        // A loading indicator is attached only when showLoading is true.
        if (showLoading) {
            builder.loading(getContext(), false);
        }
        builder.url(CPConfig.CPBASEURL + "/cloud/park/app/v2/getPaymentRecord")
                .exitPageAutoCancel(this)   //页面退出时自动取消请求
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
                            // The continuation array is what this tab shows. The proxyPay array in
                            // the same reply is the one CPPayRecordTab2Presenter shows.
                            List<OwnerPayRecordBean> list = JsonUtil.jsonToArray(jsonObject.getString("continuation"), OwnerPayRecordBean.class);
                            JsonUtil.jsonToArray(jsonObject.getString("proxyPay"), ValetPayRecordBean.class);
                            if (getView() != null) {
                                // A refresh passes true to setTabData and then calls afterRefresh;
                                // a later page passes false and leaves the refresh state alone.
                                if (isRefresh) {
                                    getView().setTabData(true, list);
                                    getView().afterRefresh();
                                } else {
                                    getView().setTabData(false, list);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("lmy", e.toString());
                            e.printStackTrace();
                            // Without a view nothing happens. Otherwise the pending state ends as
                            // it does on a request failure, but no message is shown.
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
                            // Unlike a parse error, a request failure shows the server message
                            // before ending the refresh or marking the load-more as failed.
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
