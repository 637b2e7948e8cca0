/*
 * Starts a payment for an order. callPayAction posts the account, the payment type and the order
 * number to the goPay endpoint, and the callback passes the reply to the view. Type "2" sends the
 * returned sign to callAliPay, and any other type sends the returned call order to onWxPayReq. A
 * null reply, a missing call order or a failed request each end in a short toast.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.PayInfo;
import com.cymenia.cloudparking.mvp.viewInterface.CPOrderPayInterface;
import com.cymenia.cloudparking.utils.PayUtils;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;

/*订单支付类*/
public class CPOrderPayPresenter extends MvpBasePresenter<CPOrderPayInterface> {

    public CPOrderPayPresenter() {}

    public void callPayAction(final String type, final String orderNum) {
        RestClient.builder()
                .url(CPConfig.CPBASEURL + "/cloud/app/goPay")
                .exitPageAutoCancel(this)   //界面退出时自动取消请求
                .loading(getContext())      //显示loading
                .param("account", SessionCache.get().getAccount())
                .param("zffs", type)
                .param("orderNum",orderNum)
                .callback(new ResultDataCallBack<PayInfo>(PayInfo.class) {
                    @Override
                    public void onSuccess(PayInfo payInfo) {
                        Log.d("lmy", "payInfo" + payInfo);
                        // The reply is dropped unless a view is still attached and
                        // PayUtils.isState(getContext(), "0") returns true; otherwise neither a
                        // payment call nor a toast happens.
                        if (getView() != null && PayUtils.isState(getContext(),"0")) {
                            if (payInfo != null) {
                                if (TextUtils.equals(type, "2"))
                                {
                                    String sign = payInfo.getSign();
                                    // An empty or null sign is sent as "", so callAliPay never
                                    // receives null.
                                    getView().callAliPay(TextUtils.isEmpty(sign) ? "" : sign);
                                }
                                else
                                {
                                    // Every type other than "2" takes this branch, and a missing
                                    // call order shows the same failure toast as a null reply.
                                    if(payInfo.getCallOrder()!=null)
                                    {
                                        getView().onWxPayReq(payInfo.getCallOrder());
                                    }
                                    else {
                                        getView().showShort("获取数据失败");
                                    }
                                }
                            } else {
                                getView().showShort("获取数据失败");
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (getView() != null) {
                            // The server message is appended to the failure prefix; nothing is
                            // shown once the view is gone.
                            getView().showShort("操作失败：" + msg);
                        }
                    }
                })
                .build()
                .post();

    }




}
