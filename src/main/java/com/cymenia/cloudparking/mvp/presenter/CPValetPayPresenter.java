/*
 * Drives the valet payment screen through three server calls: past plate numbers for the account,
 * the parking order for a chosen plate, and payment data for that order. Each call posts the
 * session account to a path under cpBaseUrl, is tied to this presenter through exitPageAutoCancel,
 * and checks that the view is still attached before handing over a result. The usual sequence is
 * history plates, then getOrder for a plate, then callPayAction with the pay type and order
 * number. Depending on the pay type, callPayAction sends the reply to the view's Alipay or WeChat
 * method.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.PayInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetGetOrderBean;
import com.cymenia.cloudparking.mvp.viewInterface.CPValetPayInterface;
import com.cymenia.cloudparking.utils.PayUtils;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 代客缴费
 */

public class CPValetPayPresenter extends MvpBasePresenter<CPValetPayInterface> {
    /**
     * Read once from CPConfig when the presenter is created, and every endpoint path is appended
     * to it.
     */
    private String cpBaseUrl = CPConfig.CPBASEURL;

    /**
     * Expects the reply body to be a JSON array of plate strings.
     */
    public void getHistoryPlateId(boolean isFirstLoad) {
                        RestClientBuilder builder = RestClient.builder();
                        // The loading indicator is attached only on the first load, so later
                        // refreshes of the same list run without it.
                        if (isFirstLoad) {
                                builder.loading(getContext(), false);
                        }
                        builder.url(cpBaseUrl + "/cloud/park/app/v2/getHistoryPlateId")
                                .exitPageAutoCancel(this)
                                .param("account", SessionCache.get().getAccount())
                                .callback(new ResultDataCallBack<String>(String.class) {
                                        @Override
                                        public void onSuccess(String data) {
                                                try {
                                                        // Each array element is read with getString, so the
                                                        // list keeps the server's order and any duplicates.
                                                        JSONArray jsonArray = new JSONArray(data);
                                                        List<String> list = new ArrayList<String>();
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                                list.add(jsonArray.getString(i));
                                                        }

                                                        // An empty array is not passed on, so the view keeps
                                                        // whatever plate list it already shows.
                                                        if (!list.isEmpty() && getView() != null) {
                                                                getView().setHistoryPlateId(list);
                                                        }
                                                } catch (JSONException e) {
                                                        // A malformed body only prints the stack trace, and
                                                        // the view gets no call at all.
                                                        e.printStackTrace();
                                                }

                                        }

                                        @Override
                                        public void onFail(String errorCode, String errorMsg) {
                                                // A failure is only logged, with nothing shown to
                                                // the user.
                                                Log.i("lmy", "get history plate id fail !" + errorMsg);
                                        }
                                }).build().post();
    }

    /**
     * 根据车牌号查询订单
     * @param isFirstLoad 是否是首次加载
     * @param plateId 车牌号
     */
    public void getOrder(boolean isFirstLoad, String plateId) {

        RestClientBuilder builder = RestClient.builder();
        // The same first-load rule as the plate history: the loading indicator appears only when
        // isFirstLoad is true.
        if (isFirstLoad) {
            builder.loading(getContext(), false);
        }
        builder.url(cpBaseUrl + "/cloud/park/app/v2/getParkOrder")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .param("plateId", plateId)
                .callback(new ResultDataCallBack<ValetGetOrderBean>(ValetGetOrderBean.class) {
                    @Override
                    public void onSuccess(ValetGetOrderBean data) {
                        Log.d("lmy", "data" + data.toString());
                        if (getView() != null) {
                            // The parsed ValetGetOrderBean goes to the view as received, and the
                            // view is expected to take the order number for callPayAction from it.
                            getView().setOrder(data);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        if (getView() != null) {
                            // The server's error text is shown to the user as it is.
                            getView().showShort(errorMsg);
                        }
                    }
                }).build().post();
    }

    /**
     * 发起支付，从服务器得到配置好的支付信息，以便唤起支付窗口
     * @param type 支付方式
     * @param orderNum 订单编号
     */
    public void callPayAction(final String type, String orderNum) {
        // Unlike the other two calls, this one always shows a loading indicator, and the pay type
        // is sent under the parameter name zffs.
        RestClient.builder()
                .url(cpBaseUrl + "/cloud/app/goPay")
                .exitPageAutoCancel(this)
                .loading(getContext())
                .param("account", SessionCache.get().getAccount())
                .param("zffs", type)
                .param("orderNum", orderNum)
                .callback(new ResultDataCallBack<PayInfo>(PayInfo.class) {
                    @Override
                    public void onSuccess(PayInfo data) {
                        Log.d("lmy", "payInfo" + data);
                        // Stops here if the page was closed while the request was running.
                        if (getView() == null) {
                            return;
                        }
                        // Nothing at all is shown unless PayUtils.isState passes for the value
                        // "0".
                        if (PayUtils.isState(getContext(), "0")) {
                            if (null != data) {
                                // Only type "2" takes the Alipay branch, and any other value,
                                // including null, goes to WeChat; for example "1" leads to
                                // onWxPayReq.
                                if (TextUtils.equals(type, "2")) {
                                    // 支付宝支付
                                    String callInfo = data.getSign();
                                    // A null or empty sign is turned into "", so callAliPay never
                                    // receives null.
                                    getView().callAliPay(TextUtils.isEmpty(callInfo) ? "" : callInfo);
                                } else {
                                    // 微信支付
                                    if (null != data.getCallOrder()) {
                                        // The WeChat branch needs the call-order object, and when
                                        // it is missing the user sees the same fetch-failed toast
                                        // as for a null reply.
                                        getView().onWxPayReq(data.getCallOrder());
                                    } else {
                                        getView().showShort("获取数据失败");
                                    }
                                }
                            } else {
                                // Reached when the call succeeded but carried no PayInfo.
                                getView().showShort("获取数据失败");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        if (getView() != null) {
                            // The server message is shown with a fixed operation-failed prefix.
                            getView().showShort("操作失败：" + errorMsg);
                        }
                    }
                }).build().post();
    }
}
