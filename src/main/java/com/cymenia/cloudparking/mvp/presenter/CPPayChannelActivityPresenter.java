/*
 * Holds the order to be paid on the payment-channel screen and checks it before payment. The order
 * lives in a static field shared by every instance. It is filled either by setPLOrderInfo or by
 * turn2OrderInfo, which reads a push Extras payload. checkOrderInfo reports a missing order or one
 * with no fee to the view and closes the screen, while isOrderInfoErr needs the order to be set
 * beforehand.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.entity.cloudparkingentity.Forespeak;
import com.cymenia.cloudparking.entity.cloudparkingentity.OrderInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.entity.push.Extras;
import com.cymenia.cloudparking.mvp.viewInterface.CPPayChannelInterface;

/*支付渠道类*/
public class CPPayChannelActivityPresenter extends MvpBasePresenter<CPPayChannelInterface> {
    private static final String TAG = "CPPayChannelAtyPst";
    private static String mToken;
    private static OrderInfo mOrderInfo;
    private String mWxId;
    private String mAliId;
    private String mBookingId;

    public CPPayChannelActivityPresenter() {}

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    /**
     * Needs an attached view. A null order shows a message and closes with code -200, and a fee of
     * 0 or less does the same with code 200. Only a positive fee returns true.
     */
    public boolean checkOrderInfo() {
        if (mOrderInfo == null) {
            getView().showMsg(R.string.try_again);
            getView().toFinish(-200);
            return false;
        }
        if (mOrderInfo.getFee() <= 0) {
            getView().showMsg(R.string.order_no_total);
            getView().toFinish(200);
            return false;
        }
        return true;
    }

    public void setPLOrderInfo(PLOrder plOrder) {
        // A fresh OrderInfo replaces the shared one before plOrder.setOrderInfo receives it, so
        // the object handed over holds nothing from an earlier order.
        mOrderInfo = new OrderInfo();
        plOrder.setOrderInfo(mOrderInfo);
    }

    public void turn2OrderInfo(Extras extras) {
        if (extras == null) return;
        String exActionValue = extras.getExActionValue();
        // A null payload or an empty action value leaves the stored order and booking id
        // unchanged.
        if (TextUtils.isEmpty(exActionValue)) return;
        switch (extras.getAction()) {
            case 101://预约记录
                // A booking whose parsed ID is empty is ignored. Otherwise its ID is kept and an
                // empty OrderInfo replaces the stored order.
                Forespeak bookingInfo = new Gson().fromJson(exActionValue, Forespeak.class);
                if (bookingInfo == null || TextUtils.isEmpty(bookingInfo.getID())) return;
                mBookingId = bookingInfo.getID();
                mOrderInfo = new OrderInfo();
                break;
            case 102://看房订单
            case 105://车位订单
                PLOrder plOrderInfo = new Gson().fromJson(exActionValue, PLOrder.class);
                // Codes 102 and 105 share this path, and any other action code changes nothing.
                if (plOrderInfo != null) setPLOrderInfo(plOrderInfo);
                break;
            default:
                break;
        }
    }

    public boolean isOrderInfoErr() {
        // mOrderInfo must be set before this call, because it is dereferenced for the logs.
        Log.d(TAG, mOrderInfo.toString());
        Log.d(TAG, "orderMap" + mOrderInfo.getMap().toString());
        // True when any of the seven text fields is empty, or when the fee, single fee or goods
        // count is below 1. For example, a fee of 0 with everything else filled still returns
        // true.
        return TextUtils.isEmpty(mOrderInfo.getUserID()) ||
                TextUtils.isEmpty(mOrderInfo.getMerchantsID()) ||
                TextUtils.isEmpty(mOrderInfo.getID()) ||
                TextUtils.isEmpty(mOrderInfo.getNo()) ||
                TextUtils.isEmpty(mOrderInfo.getName()) ||
                TextUtils.isEmpty(mOrderInfo.getOrderTime()) ||
                TextUtils.isEmpty(mOrderInfo.getPaymentID()) ||
                mOrderInfo.getFee() < 1 ||
                mOrderInfo.getSingleFee() < 1 ||
                mOrderInfo.getGoodsNum() < 1 ? true : false;
    }

    public void getBookingOrder() {
    }

    public void getChannelList() {
    }

    public void getWxPayInfo(final Context context) {
    }

    public void getAliPayInfo(final Activity activity, final Handler mHandler) {
    }
}
