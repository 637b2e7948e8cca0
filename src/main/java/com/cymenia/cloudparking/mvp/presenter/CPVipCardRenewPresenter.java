/*
 * Asks the server for a month-card renewal order by posting the account, plate, park, month count
 * and current end time to getParkMonthMoneyOrder. On success the returned CardRenewBean is passed
 * straight to the view's toPay. On failure the server message is shown. Both outcomes are
 * delivered only while the view is attached.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.util.Log;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.CardRenewBean;
import com.cymenia.cloudparking.mvp.viewInterface.CPVipCardRenewInterface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;

/**
 * 云月卡续期
 */

public class CPVipCardRenewPresenter extends MvpBasePresenter<CPVipCardRenewInterface> {


    /**
     * 获取续期订单
     * @param plateId
     * @param parkId
     * @param month
     * @param endTime
     */
    public void renewCard(String plateId, String parkId, String month, String endTime) {
        Log.i("lmy", "month：" + month);
        // All four arguments are sent as the strings given, with no checks, and a loading
        // indicator is attached to every call.
        RestClient.builder()
                .url(CPConfig.CPBASEURL+"/cloud/park/app/v2/getParkMonthMoneyOrder")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .param("plateId", plateId)
                .param("parkId", parkId)
                .param("month", month)
                .param("endTime", endTime)
                .loading(getContext(), false)
                .callback(new ResultDataCallBack<CardRenewBean>(CardRenewBean.class) {
                    @Override
                    public void onSuccess(CardRenewBean cardRenewBean) {
                        Log.d("lmy", "onSuccess:" + cardRenewBean.toString());
                        if (getView() != null) {
                            // The view takes over from here, and the payment step starts from the
                            // returned bean.
                            getView().toPay(cardRenewBean);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        if (getView() != null) {
                            // The server's error text is shown as it is.
                            getView().showShort(errorMsg);
                        }
                    }
                }).build().post();

    }

}
