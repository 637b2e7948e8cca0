/*
 * Shows a card renewal order and takes payment for it through Alipay or WeChat Pay. onBindView
 * binds the views, registers for EventBus and fills the screen from the intent's CardRenewBean,
 * keeping its order number. Tapping pay opens PayWayDialogSelect, whose PayWayEvent picks the
 * channel and asks CPOrderPayPresenter to start a payment for orderNo. The presenter calls back
 * callAliPay or onWxPayReq. The Alipay result returns through MyHandler on the main thread and the
 * WeChat result through an EventWXPayResult event, and both end in payResult, which opens
 * CPPaySuccessActivity.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CallOrderInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.CardRenewBean;
import com.cymenia.cloudparking.eventbus.event.PayWayEvent;
import com.cymenia.cloudparking.mvp.presenter.CPOrderPayPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPOrderPayInterface;
import com.cymenia.cloudparking.ui.viewutli.PayWayDialogSelect;
import com.cymenia.cloudparking.utils.StringUtils;
import com.cymenia.cloudparking.wxapi.PayResult;
import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.global.eventbus.EventWXPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CPOrderPayActivity extends MvpBaseActivity<CPOrderPayInterface, CPOrderPayPresenter> implements CPOrderPayInterface, View.OnClickListener {

    /**
     * Message what-value that marks Alipay results posted from callAliPay's worker thread to
     * MyHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitlRight;
    private TextView mTVparklot;
    private TextView mTVindate;
    private TextView mTVnumber;
    private TextView mTVcardtyper;
    private TextView mTVtimeremain;
    private TextView mTVPark;
    private TextView mTVAddress;
    private TextView mTVOrderInfoType;
    private TextView mTVOrderInfoOrderNo;
    private TextView mTVOrderInfoOrderTime;
    private TextView mTVOrderInfoPrice;
    private TextView mTVOrderInfoDiscountPrice;
    private CardRenewBean mCardRenewBean;
    private Button mBtnpay;
    /**
     * Order number taken from the renewal bean and sent with each payment request; it stays empty
     * until setData runs.
     */
    private String orderNo = "";
    /**
     * true selects the year-card wording throughout the screen, false the month-card wording.
     */
    private boolean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListeners dereferences mTitleBack and mBtnpay, which onBindView assigns, so it needs
        // onBindView to have run first.
        initListeners();
        // isWXAppInstalledAndSupported and onWxPayReq both dereference this API object, so a
        // WeChat choice needs it to be created here first.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    private void initListeners() {
        mTitleBack.setOnClickListener(this);
        mBtnpay.setOnClickListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_cp_order_pay;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mTitleBack = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitlRight = (TextView) findView(R.id.cp_right_icon);
        mTitleCenter.setText(R.string.order_pay);
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
        mTitleCenter.setTypeface(mTypeface);


        findView(R.id.car_number_parent).setVisibility(View.GONE);
        findView(R.id.item_extension).setVisibility(View.GONE);
        mTVparklot = (TextView) findView(R.id.item_parkling_lot);
        mTVindate = (TextView) findView(R.id.item_indate);
        mTVnumber = (TextView) findView(R.id.item_carnumber);
        mTVcardtyper = (TextView) findView(R.id.item_cardtype);
        mTVtimeremain = (TextView) findView(R.id.item_time_remain);
        mTVPark = (TextView) findView(R.id.renew_order_pay_park);

        mTVAddress = (TextView) findView(R.id.renew_order_pay_address);
        mTVOrderInfoType = (TextView) findView(R.id.renew_order_info_type);
        mTVOrderInfoOrderNo = (TextView) findView(R.id.renew_order_info_orderNo);
        mTVOrderInfoOrderTime = (TextView) findView(R.id.renew_order_info_orderTime);
        mTVOrderInfoPrice = (TextView) findView(R.id.renew_order_info_price);
        mTVOrderInfoDiscountPrice = (TextView) findView(R.id.renew_order_info_discountPrice);
        mBtnpay = (Button) findView(R.id.pay);

        // Both payment events arrive only while this screen is registered; onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
        setData();
    }


    /**
     * Way code "2" starts Alipay; "3" starts WeChat Pay only when the WeChat app is installed and
     * does nothing otherwise; any other code shows a short message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayWayEvent event) {
        switch (event.getPayWay()) {
            case "2":// Alipay
                mPresenter.callPayAction("2", orderNo);
                break;
            case "3":// WeChat Pay

                boolean wxAppInstalledAndSupported = isWXAppInstalledAndSupported();
                if (wxAppInstalledAndSupported) {
                    mPresenter.callPayAction("3", orderNo);
                }

                break;
            default:
                showShort("\u672a\u77e5\u7684\u652f\u4ed8\u65b9\u5f0f");

                break;


        }
    }

    /**
     * A WeChat result code of 0 counts as success and any other value as failure, both reported
     * with way "3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventWXPayResult event) {
        if (event.getPayResult() == 0) {
            payResult(true, "3");
        } else {
            payResult(false, "3");
        }
    }

    /**
     * Reads the CardRenewBean under "data1" and the "type" flag; every field read dereferences the
     * bean, so the caller must supply it. Text goes through StringUtils.checkStrinNull before
     * formatting, and the address view is hidden when the address is empty.
     */
    private void setData() {
        mCardRenewBean = (CardRenewBean) getIntent().getParcelableExtra("data1");
        type = getIntent().getBooleanExtra("type", false);
        mTVparklot.setText(String.format(getResources().getString(R.string.parking_lot), StringUtils.checkStrinNull(mCardRenewBean.getParkName())));
        mTVnumber.setText(type ? getResources().getString(R.string.card_type_year) : getResources().getString(R.string.card_type_month));
        String indate = StringUtils.checkStrinNull(mCardRenewBean.getEffectieTime());
        String outdate = StringUtils.checkStrinNull(mCardRenewBean.getExpiredTime());
        mTVindate.setText(String.format(getResources().getString(R.string.indate_time),
                indate, outdate));
        mTVcardtyper.setText(type ? getResources().getString(R.string.year) : getResources().getString(R.string.month));
        // The remaining time and both prices are formatted into HTML resource strings, so
        // Html.fromHtml renders their markup.
        mTVtimeremain.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_remain_day), mCardRenewBean.getRemainingTime())));
        orderNo = StringUtils.checkStrinNull(mCardRenewBean.getOrderNum());
        mTVPark.setText(StringUtils.checkStrinNull(mCardRenewBean.getParkName()));
        String address = StringUtils.checkStrinNull(mCardRenewBean.getAddress());
        mTVAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        mTVAddress.setText(address);
        mTVOrderInfoType.setText(String.format(getResources().getString(R.string.renew_goods_name), type ? getResources().getString(R.string.year) : getResources().getString(R.string.month)));
        mTVOrderInfoOrderNo.setText(String.format(getResources().getString(R.string.orderNo_space), StringUtils.checkStrinNull(mCardRenewBean.getOrderNum())));
        mTVOrderInfoOrderTime.setText(String.format(getResources().getString(R.string.valet_order_time),
                StringUtils.checkStrinNull(mCardRenewBean.getOrderTime())));
        mTVOrderInfoPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.renew_order_info_price), StringUtils.checkStrinNull(mCardRenewBean.getMoney()))));
        mTVOrderInfoDiscountPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.actuallyPay), StringUtils.checkStrinNull(mCardRenewBean.getDiscountPrice()))));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cp_title_back) {
            // Finishes with any shared-element exit transition.
            ActivityCompat.finishAfterTransition(CPOrderPayActivity.this);
        } else if (id == R.id.pay) {
            // The dialog's choice comes back as a PayWayEvent handled by Event(PayWayEvent).
            PayWayDialogSelect.get().show(this);
        }
    }


    @Override
    protected CPOrderPayPresenter createPresenter() {
        return new CPOrderPayPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregistering only happens when the earlier registration is in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Built along with the activity, so its messages are handled on the thread that created the
     * activity.
     */
    private MyHandler mPayHandler = new MyHandler(this);

    /**
     * Static with a weak reference so a pending payment message does not keep a finished activity
     * alive; if the activity is gone the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CPOrderPayActivity> mWeakReference;

        public MyHandler(CPOrderPayActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CPOrderPayActivity instance = mWeakReference.get();
            if (instance == null) return;
            switch (msg.what) {
                case SDK_PAY_FLAG:

                    String resultStatus;
                    // The result may arrive as a String, which is how callAliPay sends it, or as a
                    // Map; anything else gives an empty status, which counts as failure.
                    if (msg.obj instanceof String) {
                        resultStatus = new PayResult((String) msg.obj).getResultStatus();
                    } else if (msg.obj instanceof Map) {
                        resultStatus = new PayResult((Map) msg.obj).getResultStatus();
                    } else {
                        resultStatus = "";
                    }
                    // a result status of "9000" means the payment succeeded
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i("lmy", "\u652f\u4ed8\u5b9d\u652f\u4ed8\u6210\u529f\uff01");
                        instance.payResult(true, "2");
                    } else {
                        Log.i("lmy", "\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25\uff01");

                        instance.payResult(false, "2");
                    }
                    break;
            }
        }
    }

    @Override
    public void callAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(CPOrderPayActivity.this);
                String result = aliPay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private IWXAPI iwxapi;

    @Override
    public void onWxPayReq(CallOrderInfo callOrderInfo) {
        Log.i("lmy", "\u8c03\u8d77\u5fae\u4fe1\u652f\u4ed8~");
        // The app is registered with the API before the request is sent.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = callOrderInfo.getAppid();
        payReq.partnerId = callOrderInfo.getPartnerid();
        payReq.prepayId = callOrderInfo.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = callOrderInfo.getNoncestr();
        payReq.timeStamp = callOrderInfo.getTimestamp();
        payReq.sign = callOrderInfo.getSign();
        iwxapi.sendReq(payReq);
    }

    /**
     * Opens the result screen with the outcome and the way code ("2" Alipay, "3" WeChat); only a
     * success finishes this screen, so after a failure the user comes back here and can pay again.
     */
    private void payResult(boolean isPaySuccess, String payWay) {
        Intent intent = new Intent(CPOrderPayActivity.this, CPPaySuccessActivity.class);
        intent.putExtra("isPaySuccess", isPaySuccess);
        intent.putExtra("payWay", payWay);
        startActivity(intent);
        if (isPaySuccess) finish();
    }

    /**
     * Only checks that the app is installed; when it is not, the WeChat choice in Event does
     * nothing.
     */
    private boolean isWXAppInstalledAndSupported() {
        return iwxapi.isWXAppInstalled();
    }

}
