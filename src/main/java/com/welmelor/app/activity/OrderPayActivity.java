/*
 * Drives the payment screen for one order: it reads the order number, id, price and result URLs
 * from the launch bundle, optionally loads the order's products into a collapsible list, and lets
 * the user choose a pay type. Pressing pay asks the server for payment parameters, using a
 * first-payment or repeat-payment request depending on isPayAgain. Those parameters go to the
 * Alipay SDK on a worker thread or to the WeChat API. Alipay results return through MyHandler,
 * WeChat outcomes through the EventBus subscriber deviceEvent, and the password popup route
 * through getUbPay. Each successful route ends in payResult, which opens the completion page and
 * closes the payment flow.
 */
package com.welmelor.app.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.AppManager;
import com.brirolor.ucloud.app.wxapi.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.activityh5.H5OrderCompleteActivity;
import com.welmelor.app.adapter.OrderAdapter;
import com.welmelor.app.base.EventBaseActivity;
import com.welmelor.app.entity.CallOrderInfo;
import com.welmelor.app.entity.OrderDetail;
import com.welmelor.app.entity.PayInfo;
import com.welmelor.app.entity.Product;
import com.welmelor.app.entity.ProductLine;
import com.welmelor.app.entity.UserSummmary;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.PayPwdPop;
import com.welmelor.app.ui.PayType;
import com.welmelor.app.ui.PayUtils;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Subclass of EventBaseActivity whose overridden hooks supply the layout, read the bundle, bind
 * views and create the WeChat API object; deviceEvent is an EventBus subscriber that receives
 * WeChat payment outcomes.
 */
public class OrderPayActivity extends EventBaseActivity {

    /**
     * 支付标志
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 检测标志
     */
    private static final int SDK_CHECK_FLAG = 2;

    private static final int SDK_TO_WX = 3;

    /**
     * Created in initData; onWxPayReq and isWXAppInstalledAndSupported dereference it, so they can
     * only run after initData has set it.
     */
    private IWXAPI iwxapi; //微信支付


    /**
     * orderNo is sent with every payment request, while orderId is used only to fetch the order
     * detail list in initView.
     */
    private String orderNo; //订单号
    private String orderId;
    /**
     * Selects callPayAgain over callPayAction, and on a failed payment makes payResult simply
     * finish this screen instead of opening the failure page.
     */
    private boolean isPayAgain; //是否是重复支付
    /**
     * Normalised once by PayUtils.getPayString in initBundle; the two server payment calls convert
     * it again with PayUtils.getWxPrePay, while getUbPay sends it as stored here.
     */
    private String price; //价格
    private String type;
    /**
     * h5url and failurl are handed to H5OrderCompleteActivity by payResult, with extra query
     * parameters added when isUbRecharge is true.
     */
    private String h5url;//支付成功url
    private String failurl;//支付失败url
    /**
     * Starts false and is only read in this class; when true, payResult and the back dialog post
     * event 107 or just finish this activity instead of clearing the activity stack.
     */
    private boolean isUbRecharge; //优币充值

    /**
     * Holds the first entry while a new password is being confirmed in showPayPwdPop; null or
     * empty means no first entry yet, and it is cleared when the popup closes or the two entries
     * differ.
     */
    private String payPwd; //支付密码

    private PayType pay_type;

    private TextView tv_order_sum, tv_order_netpay, tv_order_price;
    private ImageView iv_pay_show;
    private ListView lv;
    private RelativeLayout rl_order, rl_progress;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so messages sent from the Alipay worker thread are handled on the UI thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * 支付类型
     */
    private String mPayType;

    /**
     * Kept as a field so the network callbacks in saveUbPwd and getUbPay can dismiss it; it stays
     * null until showPayPwdPop runs.
     */
    private PayPwdPop popPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Missing keys give null from getString and false from getBoolean; a null or empty orderId
        // skips the order-detail request.
        orderNo = bundle.getString("orderNo");
        orderId = bundle.getString("orderId");
        price = PayUtils.getPayString(bundle.getString("price"));
        isPayAgain = bundle.getBoolean("isPayAgain");
        type = bundle.getString("type");
        h5url = bundle.getString("h5url");
        failurl = bundle.getString("failurl");
    }

    @Override
    protected void initView() {

        Typeface plane_regular = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
        TitleBar title_bar = findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.pay);
        title_bar.setOnLeftIvClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same confirmation dialog as the hardware back key, so both exits
                // behave alike.
                onBackPress("取消付款", "超时未支付订单将被取消，请尽快支付");
            }
        });

        tv_order_sum = findViewById(R.id.tv_order_sum);
        tv_order_netpay = findViewById(R.id.tv_order_netpay);
        tv_order_price = findViewById(R.id.tv_order_price);
        TextView tv_order_pay = findViewById(R.id.tv_order_pay);
        tv_order_price.setTypeface(plane_regular);
        tv_order_pay.setTypeface(plane_regular);
        tv_order_sum.setTypeface(plane_regular);
        tv_order_netpay.setTypeface(plane_regular);

        iv_pay_show = findViewById(R.id.iv_pay_show);
        rl_order = findViewById(R.id.rl_order_pay);
        lv = findViewById(R.id.lv_order_pay);
        rl_progress = findViewById(R.id.rl_progress);

        pay_type =  findViewById(R.id.pay_type);
        // mPayType stays null until this callback fires, so pressing pay before choosing a type
        // falls through to the unknown-payment toast in onXmlClick.
        pay_type.setPayTypeClickListener(new PayType.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(String payType) {

                // Example: price "12.00" with type "5" shows "12.00U"; any other type shows "¥
                // 12.00".
                setTVPrice("5".equals(payType) ? (price + "U") : ("¥ " + price)) ;
                mPayType = payType;
            }
        });

        if(!TextUtils.isEmpty(orderId)) {
            getOrderDetail();
        }
    }

    /**
     * The parameter hides the field of the same name; the same text goes into all three amount
     * views.
     */
    private void setTVPrice(String price) {
        tv_order_sum.setText(price);
        tv_order_netpay.setText(price);
        tv_order_price.setText(price);
    }

    @Override
    protected void initData() {
        // The app is registered again in onWxPayReq before each request is sent.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_show:
                // isShow starts false, so the first tap shows the product list with the down icon;
                // INVISIBLE keeps the list's layout space when hidden.
                isShow = !isShow;
                iv_pay_show.setImageResource(isShow ? R.drawable.ic_down : R.drawable.ic_up);
                rl_order.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                break;

            case R.id.tv_order_pay:
                // Only "3" (WeChat, after an install check) and "2" (Alipay) start a payment; any
                // other value, including null, only shows a toast.
                if ("3".equals(mPayType)) {
                    if (this.isWXAppInstalledAndSupported()) {
                        callPay(false);
                        return;
                    } else {
                        showToast("请确认安装微信后支付！");
                        return;
                    }
                }
                if ("2".equals(mPayType))
                    callPay(true);
                else
                    showToast("未知的支付方式！");
                break;
        }
    }


    private void showProgressBar() {
        rl_progress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        rl_progress.setVisibility(View.GONE);
    }


    private boolean isShow;

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Only fills the product list; the expand icon is made visible only when at least one
        // product was collected.
        OkHttpRequest.getOrderDetail(this, orderId, new JsonCallback<ResultObj<OrderDetail>>() {
            @Override
            public void onSuccess(ResultObj<OrderDetail> rb, Call call, Response response) {
                if (rb.getData() != null) {
                    List<ProductLine> list = rb.getData().getPlineOrderViewList();
                    if(Utils.isListNotNull(list)) {
                        List<Product> result = new ArrayList<>();
                        // Flattens the products of every non-null product line into one list;
                        // example: lines holding 2 and 3 products give 5 rows.
                        for (ProductLine l : list) {
                            if(l != null) {
                                for (Product bp : l.getCommodityOrderViews()) {
                                    result.add(bp);
                                }
                            }
                        }
                        if(result.size() > 0) {
                            lv.setAdapter(new OrderAdapter(result));
                            iv_pay_show.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }

    /**
     * call Pay
     *
     * @param isALi 是否支付宝支付
     */
    private void callPay(boolean isALi) {
        // Both request methods share the same response handling, so the pay route depends only on
        // isALi.
        if(isPayAgain)
            callPayAgain(isALi);
        else
            callPayAction(isALi);
    }


    /**
     * Shows the progress bar while loading the user summary and, when it carries a non-empty
     * uMoney link, opens it in H5Activity through Utils.getH5Url; errors are ignored by the empty
     * onError.
     */
    private void getUserSummary() {
        OkHttpRequest.getUserSummary(this, new JsonCallback<ResultObj<UserSummmary>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressBar();
            }

            @Override
            public void onSuccess(ResultObj<UserSummmary> t, Call call, Response response) {
                if (Utils.isState(t.getResultCode())) {
                    UserSummmary summary = t.getData();
                    if (summary != null && summary.getLinkUrls() != null && !TextUtils.isEmpty(summary.getLinkUrls().getuMoney())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Utils.getH5Url(summary.getLinkUrls().getuMoney()));
                        startActivity(H5Activity.class, bundle);
                    }
                }
            }

            @Override
            public void onAfter(ResultObj<UserSummmary> t, Exception e) {
                hideProgressBar();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }


    /**
     * call pay
     */

    private void callPayAction(boolean isAlipay) {
        // Pay code "2" is Alipay and "3" WeChat, the same codes onXmlClick checks; the bundle's
        // type and the price converted by PayUtils.getWxPrePay are sent along.
        OkHttpRequest.callPay(this, orderNo, isAlipay ? "2" : "3", type, "UJCloud", PayUtils.getWxPrePay(price), new JsonCallback<ResultObj<PayInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressBar();
            }

            @Override
            public void onSuccess(ResultObj<PayInfo> rb, Call call, Response response) {
                PayInfo data = rb.getData();
                // On the two hand-off paths the progress bar stays visible after the SDK is
                // called; every other branch hides it and shows a toast.
                if (Utils.isState(rb.getResultCode())) {
                    if (data != null) {
                        if (isAlipay) {
                            String s = data.getSign();
                            // A null sign is passed on as an empty string, so PayTask.pay always
                            // receives a non-null order string.
                            callAliPay((s == null) ? "" : s);
                        } else {
                            if (data.getCallOrder() != null)
                                onWxPayReq(data.getCallOrder());
                            else {
                                showToast(R.string.location_failed_hand);
                                hideProgressBar();
                            }
                        }
                    } else {
                        showToast(R.string.location_failed_hand);
                        hideProgressBar();
                    }
                } else {
                    showToast(rb.getMsg());
                    hideProgressBar();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideProgressBar();
            }
        });
    }


    /**
     * 支付重新支付
     *
     * @param isAlipay
     */
    private void callPayAgain(boolean isAlipay) {
        // Same flow as callPayAction but through the repeat-payment request, which takes no type
        // argument.
        OkHttpRequest.callPayAgain(this, orderNo, isAlipay ? "2" : "3", "UJCloud", PayUtils.getWxPrePay(price), new JsonCallback<ResultObj<PayInfo>>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressBar();
            }

            @Override
            public void onSuccess(ResultObj<PayInfo> rb, Call call, Response response) {
                PayInfo data = rb.getData();
                if (Utils.isState(rb.getResultCode())) {
                    if (data != null) {
                        if (isAlipay) {
                            String s = data.getSign();
                            callAliPay((s == null) ? "" : s);
                        } else {
                            if (data.getCallOrder() != null)
                                onWxPayReq(data.getCallOrder());
                            else {
                                showToast(R.string.location_failed_hand);
                                hideProgressBar();
                            }
                        }
                    } else {
                        showToast(R.string.location_failed_hand);
                        hideProgressBar();
                    }
                } else {
                    showToast(rb.getMsg());
                    hideProgressBar();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideProgressBar();
            }
        });
    }

    /**
     * Example: success with isUbRecharge false opens the completion page with h5url, posts
     * MsgEvent 104 and closes all activities but the main one; failure with isPayAgain true only
     * finishes this screen, with no page and no event.
     */
    private void payResult(boolean payResult) {
        Bundle bundle = new Bundle();
        if (payResult) {
            bundle.putString("h5url", isUbRecharge ? getUbRechargeUrl(h5url) : h5url);
        } else {
            if(isPayAgain) {
                finish();
                return;
            }
            bundle.putString("h5url", isUbRecharge ? getUbRechargeUrl(failurl) : failurl);
        }
        startActivity(H5OrderCompleteActivity.class, bundle);

        if(isUbRecharge) {
            EventBus.getDefault().post(new MsgEvent(107));
            finish();
        }else {
            EventBus.getDefault().post(new MsgEvent(104));
            AppManager.getInstance().finishActivityExceptMain();
        }
    }

    /**
     * Appends with "&", so the given url is expected to already hold a query string; example:
     * "x?a=1" with pay type "5" becomes "x?a=1&zffs=5&app=4", and a null url becomes
     * "null&zffs=…".
     */
    private String getUbRechargeUrl(String url) {
        return url + "&zffs=" + mPayType + "&app=4";
    }

    /**
     * 打开支付宝
     */
    private void callAliPay(String payInfo) {

        // PayTask.pay blocks until the Alipay flow ends and returns its result string, so it runs
        // on a new thread and hands the result to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                String result = alipay.pay(payInfo);
                // The raw result string travels as the message object; MyHandler parses it with
                // PayResult.
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };

        Thread t = new Thread(payRunnable);
        t.start();
    }

    /**
     * 打开微信
     */
    private void onWxPayReq(CallOrderInfo order) {
        // Every request field except packageValue comes from the server's CallOrderInfo; the
        // return of sendReq is not checked, so the outcome is handled only through deviceEvent.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        iwxapi.sendReq(req);
    }

    /**
     * Checks only whether the WeChat app is installed.
     */
    private boolean isWXAppInstalledAndSupported() {
        return iwxapi.isWXAppInstalled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity only closes after the user
        // confirms in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress("取消付款", "超时未支付订单将被取消，请尽快支付");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * show() runs before setContentView because AlertDialog installs its own content when first
     * shown, and setting the layout afterwards replaces it; the empty BitmapDrawable removes the
     * default window background.
     */
    public void onBackPress(String title, String content) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_cancelpay);
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_title = window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_content = window.findViewById(R.id.tv_dialog_content);
        tv_content.setText(content);
        TextView tv_ok = window.findViewById(R.id.btn_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming cancels the dialog and either finishes only this screen or posts
                // event 104 and closes every activity except the main one.
                dlg.cancel();
                if(isUbRecharge){
                    finish();
                }else {
                    EventBus.getDefault().post(new MsgEvent(104));
                    AppManager.getInstance().finishActivityExceptMain();
                }
            }
        });

        TextView tv_cancel = window.findViewById(R.id.btn_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so payResult may touch views;
        // actions other than 108 and 109 are ignored.
        switch (event.action) {
            case 108:
                Timber.d("deviceEvent: WX_PAY_SUCCESS");
                payResult(true);
                break;
            case 109:
                Timber.d("deviceEvent: WX_PAY_FAILED");
                payResult(false);
                break;
        }
    }


    /**
     * With isUbPay true a single entry goes straight to getUbPay; otherwise the first entry is
     * stored and the title asks to repeat it, a matching second entry is saved through saveUbPwd,
     * and a mismatch such as "123456" then "123457" shows a toast and starts over.
     */
    private void showPayPwdPop(final boolean isUbPay) {
        popPwd = new PayPwdPop(this);
        popPwd.setTitle(isUbPay ? R.string.please_input_pay_pwd : R.string.please_set_pay_pwd);
        popPwd.showAtLocation((View) findViewById(R.id.tv_order_pay), Gravity.BOTTOM, 0, 0);
        popPwd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears a half-finished entry so reopening the popup starts again from the first
                // step.
                payPwd = "";
            }
        });
        popPwd.setOnPwdInputFinishListener(new PayPwdPop.OnPwdInputFinish() {
            @Override
            public void inputFinish(String s) {
                Timber.d("onInputFinish");
                if (isUbPay) {
                    getUbPay(s);
                    return;
                }
                if (TextUtils.isEmpty(payPwd)) {
                    payPwd = s;
                    popPwd.setTitle(R.string.modifypsw_again);
                } else {
                    if (payPwd.equals(s)) {
                        saveUbPwd(s);
                    } else {
                        showToast(R.string.mi_ma_inconsistent);
                        popPwd.setTitle(R.string.please_set_pay_pwd);
                        payPwd = "";
                    }
                }
            }
        });
    }

    /**
     * 设置优币密码
     */
    private void saveUbPwd(final String pwd1) {
        // On success the popup is dismissed, which clears payPwd through the dismiss listener, and
        // the order is paid at once with the new password.
        OkHttpRequest.saveUbPwd(this, pwd1, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressBar();
            }

            @Override
            public void onSuccess(ResultString t, Call call, Response response) {
                if (Utils.isState(t.getResultCode())) {
                    showToast(R.string.ub_pwd_successful);
                    if (popPwd != null)
                        popPwd.dismiss();
                    getUbPay(pwd1);
                }else {
                    showToast(t.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString t, Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 优币支付
     *
     * @param s
     */
    private void getUbPay(String s) {
        // Sends isPayAgain and the stored price without the getWxPrePay conversion; on a failed
        // result the popup stays open with the server message shown, so the user can enter the
        // password again.
        OkHttpRequest.getUbPay(this, orderNo, isPayAgain, price, s, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressBar();
            }

            @Override
            public void onSuccess(ResultString t, Call call, Response response) {
                if (Utils.isState(t.getResultCode())) {
                    if (popPwd != null)
                        popPwd.dismiss();
                    payResult(true);
                }else {
                    showToast(t.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString t, Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Static with a WeakReference, so a message still pending from the Alipay thread does not keep
     * a destroyed activity alive; if the activity is gone, the result is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<OrderPayActivity> mWeakReference;

        public MyHandler(OrderPayActivity orderPayActivity) {
            mWeakReference = new WeakReference<>(orderPayActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OrderPayActivity activity = mWeakReference.get();
            if (activity == null) {
                Timber.d("handleMessage: null");
                return;
            }

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    String resultInfo = "";
                    // Accepts the String form that callAliPay sends as well as a Map; any other
                    // object leaves resultInfo empty, which payResult treats as a failure.
                    if (msg.obj instanceof String) {
                        PayResult payResult = new PayResult(((String) msg.obj));
                        resultInfo = payResult.getResultStatus();
                    } else if (msg.obj instanceof Map) {
                        PayResult payResult = new PayResult(((Map) msg.obj));
                        resultInfo = payResult.getResultStatus();
                    }

                    String resultStatus = resultInfo;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.payResult(true);
                    } else {
                        activity.payResult(false);
                    }
                    break;
                }
            }
        }
    }
}
