/*
 * Lets a user enter a licence plate, either typed or picked from a horizontal list of earlier
 * plates, fetch the matching order through the presenter, review it, and pay with Alipay or WeChat
 * Pay. The confirm button checks for a 7- or 8-character plate and calls getOrder. setOrder then
 * stores orderNo, fills the detail views and swaps the confirm button for the pay button. The pay
 * button opens a payment-way dialog whose choice arrives as a PayWayEvent, and the presenter
 * answers through callAliPay or onWxPayReq. Both payment paths end in payResult, which opens the
 * result screen.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CallOrderInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetGetOrderBean;
import com.cymenia.cloudparking.eventbus.event.PayWayEvent;
import com.cymenia.cloudparking.mvp.presenter.CPValetPayPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPValetPayInterface;
import com.cymenia.cloudparking.ui.adapter.HistoryPlateIdAdapter;
import com.cymenia.cloudparking.ui.view.AutoCaseTransformationMethod;
import com.cymenia.cloudparking.ui.viewutli.PayWayDialogSelect;
import com.cymenia.cloudparking.utils.StringUtils;
import com.cymenia.cloudparking.wxapi.PayResult;
import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.global.eventbus.EventWXPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代用支付界面
 */

public class CPValetpayActivity extends MvpBaseActivity<CPValetPayInterface, CPValetPayPresenter> implements CPValetPayInterface, View.OnClickListener {

    /**
     * WeChat app id, used both to create the IWXAPI and to register it before each payment
     * request, so both calls see the same value.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    private TextView mTitleBack, mTitleCenter, mTitlRight;
    private EditText mETInputNo;
    private Button mBTvaletSure, mBTvaletgoPay;
    private LinearLayout mLLorderinfo, mLayoutPayTips;
    private RecyclerView mRecyclerView;
    private HistoryPlateIdAdapter mAdapter;
    /**
     * Plates last delivered by setHistoryPlateId; the item-click handler indexes into it by
     * adapter position, so it must stay the same list the adapter shows.
     */
    private List<String> mList;
    /**
     * Marks an Alipay result message: callAliPay sets it as what, and MyHandler switches on it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI iwxapi;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread, so Alipay results posted from the worker thread are handled on the UI
     * thread.
     */
    private Handler mPayHandler = new MyHandler(this);
    /**
     * Number of the order on screen, written only by setOrder and passed unchanged to
     * callPayAction for either payment way.
     */
    private String orderNo = "";
    private TextView mTVparkName, mTVinTime, mTVoutTime, mTVatTime, mTVgetTime, mTVorderNum, mTVorderTime,
            mTVchargePlan, mTVpayCharge, mTVPayActually, mTVChargeTotal, mTVChargeAlreadyPay, mTVChargeNotPay, mTVChargeForFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListeners dereferences the views and adapter assigned in onBindView, so those must
        // already exist once super.onCreate returns.
        initListeners();

        // Created once here; isWXAppInstalledAndSupported and onWxPayReq both use this instance.
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // The presenter answers through setHistoryPlateId, which fills the horizontal plate list.
        mPresenter.getHistoryPlateId(true);
    }


    private void initListeners() {
        mTitleBack.setOnClickListener(this);
        mTitlRight.setOnClickListener(this);
        mBTvaletSure.setOnClickListener(this);
        mBTvaletgoPay.setOnClickListener(this);

        //小写转大写
        mETInputNo.setTransformationMethod(new AutoCaseTransformationMethod());

        //设置选中薪的车牌号
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mList != null && !mList.isEmpty() && mList.size() > 0) {
                    // setText also fires afterTextChanged below, so picking a stored plate of 7 or
                    // 8 characters enables the confirm button at once.
                    mETInputNo.setText(mList.get(position));
                    // The trimmed length never exceeds the text length, so the cursor index stays
                    // in range and lands at the end of the plate.
                    mETInputNo.setSelection(mETInputNo.getText().toString().trim().length());
                }
            }
        });

        //监听用户输入的车牌号，是否显示提交按钮
        mETInputNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "京A12345" trims to 7 characters and enables confirm, an 8-character
                // plate also enables it, and 6 or 9 characters disable it; onClick repeats the
                // same length check.
                int carNumLength = s.toString().trim().length();
                mBTvaletSure.setEnabled(carNumLength == 7 || carNumLength == 8);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayWayEvent event) {
        // Payment codes are shared with payResult: "2" is the Alipay path and "3" the WeChat path,
        // the same values the result screen receives.
        switch (event.getPayWay()) {
            case "2":
                mPresenter.callPayAction("2", orderNo);
                break;
            case "3":
                // When WeChat is not installed nothing is sent and no message is shown.
                if (isWXAppInstalledAndSupported()) {
                    mPresenter.callPayAction("3", orderNo);
                }
                break;
            default:
                showShort("未知的支付方式");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventWXPayResult eventWXPayResult) {
        // A result code of 0 counts as success and any other value as failure; both cases open the
        // result screen with way "3".
        if (eventWXPayResult.getPayResult() == 0) {
            payResult(true, "3");
        } else {
            payResult(false, "3");
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mTitleBack = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitlRight = (TextView) findView(R.id.cp_right_icon);
        mTitleCenter.setText(R.string.valet_pay);
        //自定义字体
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
        mTitleCenter.setTypeface(fromAsset);

        mETInputNo = (EditText) findView(R.id.input_carNo);
        mBTvaletSure = (Button) findView(R.id.valet_sure);
        mBTvaletgoPay = (Button) findView(R.id.valet_gopay);
        mLLorderinfo = (LinearLayout) findView(R.id.order_info);

        mTVparkName = (TextView) findView(R.id.order_detail_parkName);
        mTVinTime = (TextView) findView(R.id.order_detail_inTime);
        mTVoutTime = (TextView) findView(R.id.order_detail_outTime);
        mTVatTime = (TextView) findView(R.id.order_detail_atTime);
        mTVgetTime = (TextView) findView(R.id.order_detail_getTime);
        mTVorderNum = (TextView) findView(R.id.order_detail_orderNum);
        mTVorderTime = (TextView) findView(R.id.order_detail_orderTime);
        mTVchargePlan = (TextView) findView(R.id.order_detail_chargePlan);
        mTVpayCharge = (TextView) findView(R.id.order_detail_payCharge);
        mTVPayActually = (TextView) findView(R.id.order_detail_pay_actually);
        mTVChargeTotal = (TextView) findView(R.id.order_detail_charge_total);
        mTVChargeAlreadyPay = (TextView) findView(R.id.order_detail_charge_already_pay);
        mTVChargeNotPay = (TextView) findView(R.id.order_detail_charge_not_pay);
        mTVChargeForFree = (TextView) findView(R.id.order_detail_charge_for_free);

        mRecyclerView = (RecyclerView) findView(R.id.history_plateid_rv);

        mLayoutPayTips = (LinearLayout) findView(R.id.valet_pay_tips);

        // Must follow the lookup of mRecyclerView because initAdapter attaches the new adapter to
        // it.
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Both @Subscribe methods depend on this registration; onDestroy undoes it only if it is
        // still active.
        EventBus.getDefault().register(this);
    }

    private void initAdapter() {
        mAdapter = new HistoryPlateIdAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        //获取输入的车牌号
        String carNumber = mETInputNo.getText().toString().toUpperCase().trim();
        int carNumberLength = carNumber.length();

        int id = v.getId();
        if (id == R.id.cp_title_back) {
            mETInputNo.clearFocus();
            hideInput(mETInputNo);
            // Finishing 150 ms after hiding the keyboard gives the soft input time to close before
            // the window goes away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 150);
        } else if (id == R.id.valet_sure) {
            // Empty input and a wrong length get separate messages; only a 7- or 8-character plate
            // reaches the presenter, whose answer returns through setOrder.
            if (TextUtils.isEmpty(carNumber)) {
                showShort(getResources().getString(R.string.please_input_plateid));
                return;
            }
            if (carNumberLength != 7 && carNumberLength != 8) {
                showShort(getResources().getString(R.string.illegal_plateId));
                return;
            }
            mPresenter.getOrder(true, carNumber);
        } else if (id == R.id.valet_gopay) {
            // The chosen payment way comes back as a PayWayEvent, handled by Event(PayWayEvent).
            PayWayDialogSelect.get().show(this);
        }
    }

    private void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void setHistoryPlateId(List<String> list) {
        // Keeps the same list reference the adapter shows, so click positions map straight onto
        // mList.
        mList = list;
        mAdapter.setNewData(list);
    }

    @Override
    public void setOrder(ValetGetOrderBean valetGetOrderBean) {
        // A null order leaves the screen and orderNo unchanged.
        if (valetGetOrderBean == null) {
            return;
        }
        // Each value is null-checked before formatting; orderNo is kept for the later
        // callPayAction.
        orderNo = StringUtils.checkStrinNull(valetGetOrderBean.getOrderNum());
        mTVparkName.setText(strFormat(R.string.park_lot_space, StringUtils.checkStrinNull(valetGetOrderBean.getParkName())));
        mTVinTime.setText(strFormat(R.string.in_time, StringUtils.checkStrinNull(valetGetOrderBean.getInTime())));
        mTVoutTime.setText(strFormat(R.string.out_time, StringUtils.checkStrinNull(valetGetOrderBean.getOutTime())));
        mTVatTime.setText(strFormat(R.string.parking_duration_colon, StringUtils.checkStrinNull(valetGetOrderBean.getAtTime())));
        mTVgetTime.setText(strFormat(R.string.charging_duration_colon, StringUtils.checkStrinNull(valetGetOrderBean.getGetTime())));
        mTVorderNum.setText(strFormat(R.string.orderNo_space, orderNo));
        mTVorderTime.setText(strFormat(R.string.valet_order_time, StringUtils.checkStrinNull(valetGetOrderBean.getOrderTime())));
        mTVchargePlan.setText(strFormat(R.string.valet_chargePlan, StringUtils.checkStrinNull(valetGetOrderBean.getChargePlan())));
        // The total and actual-pay formats contain markup, so they go through Html.fromHtml, while
        // the other fields are set as plain text.
        mTVpayCharge.setText(Html.fromHtml(strFormat(R.string.totalPrice, StringUtils.checkStrinNull(valetGetOrderBean.getPayCharge()))));
        mTVPayActually.setText(Html.fromHtml(strFormat(R.string.actuallyPay, StringUtils.checkStrinNull(valetGetOrderBean.getDiscountPrice()))));
        mTVChargeTotal.setText(strFormat(R.string.charge_total, StringUtils.checkStrinNull("")));
        mTVChargeAlreadyPay.setText(strFormat(R.string.charge_already_pay, StringUtils.checkStrinNull("")));
        mTVChargeNotPay.setText(strFormat(R.string.charge_not_pay, StringUtils.checkStrinNull("")));
        mTVChargeForFree.setText(strFormat(R.string.charge_for_free, StringUtils.checkStrinNull("")));
        // Locks the plate input so it cannot change while its order is shown. The screen then
        // switches to order mode: details and the pay button are shown, and the confirm button,
        // history list and tips are hidden.
        mETInputNo.setEnabled(false);

        if (mLLorderinfo.getVisibility() == View.GONE) {
            mLLorderinfo.setVisibility(View.VISIBLE);
        }
        if (mBTvaletSure.getVisibility() == View.VISIBLE) {
            mBTvaletSure.setVisibility(View.GONE);
        }
        if (mBTvaletgoPay.getVisibility() == View.GONE) {
            mBTvaletgoPay.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.GONE);

        mLayoutPayTips.setVisibility(View.GONE);
    }


    @Override
    public String strFormat(int id, Object... obj) {
        // Fills the resource's format specifiers in argument order; a format with more specifiers
        // than arguments throws MissingFormatArgumentException.
        return String.format(getResources().getString(id), obj);
    }

    /**
     * 获取车牌号，并且对车牌号进行合法验证
     */
    private String getAndCheckCarNo() {
        //获取输入的车牌号
        String carNo = mETInputNo.getText().toString();
        //对车牌号验证
        String regEx = "^([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]{1})$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(carNo);
        if (matcher.matches()) {
            return carNo;
        }
        showShort("车牌号码不合法！");
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_cp_valet_pay;
    }

    @Override
    protected CPValetPayPresenter createPresenter() {
        return new CPValetPayPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the activity weakly so a pending Alipay result does not keep a closed activity alive;
     * a message that arrives after it has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CPValetpayActivity> mWeakReference;

        public MyHandler(CPValetpayActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CPValetpayActivity instance = mWeakReference.get();
            if (null == instance) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = null;
                    String resultInfo;
                    // callAliPay posts the String from PayTask.pay. A null result, or any object
                    // that is neither a String nor a Map, leaves payResult null, so resultInfo is
                    // "" and the payment counts as failed.
                    if (msg.obj instanceof String) {
                        payResult = new PayResult((String) msg.obj);
                    } else if (msg.obj instanceof Map) {
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    }

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    resultInfo = payResult != null ? payResult.getResultStatus() : "";
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Log.i("lmy", "支付宝支付成功！");
                        // Success and failure both open the result screen with way "2"; only
                        // success also closes this activity.
                        instance.payResult(true, "2");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.i("lmy", "支付宝支付失败！");
                        instance.payResult(false, "2");
                    }
                    break;
                }
            }
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        // Checks installation only; Event(PayWayEvent) skips WeChat Pay when this returns false.
        return iwxapi.isWXAppInstalled();
    }

    @Override
    public void callAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
                // hands its result string back through mPayHandler.
                PayTask alipay = new PayTask(CPValetpayActivity.this);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onWxPayReq(CallOrderInfo callOrderInfo) {
        Log.i("lmy", "调起微信支付~");
        // Registers the app id before every request. All fields except packageValue come from the
        // server's CallOrderInfo; packageValue is the fixed value the WeChat SDK expects for app
        // payments.
        iwxapi.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = callOrderInfo.getAppid();
        req.partnerId = callOrderInfo.getPartnerid();
        req.prepayId = callOrderInfo.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = callOrderInfo.getNoncestr();
        req.timeStamp = callOrderInfo.getTimestamp();
        req.sign = callOrderInfo.getSign();
        // sendReq only launches WeChat; the outcome arrives later as an EventWXPayResult.
        iwxapi.sendReq(req);
    }


    /**
     * 支付完成去往成功或者失败界面
     */
    private void payResult(boolean isPaySuccess, String payWay) {
        Intent intoPaySuccess = new Intent(CPValetpayActivity.this, CPPaySuccessActivity.class);
        intoPaySuccess.putExtra("isPaySuccess", isPaySuccess);
        intoPaySuccess.putExtra("payWay", payWay);
        startActivity(intoPaySuccess);
        // On failure this screen stays under the result screen with its order and orderNo still
        // set, so going back returns to the pay button.
        if (isPaySuccess) {
            finish();
        }
    }
}
