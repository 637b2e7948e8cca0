/*
 * Bridge object that a WebView exposes to page scripts: each @JavascriptInterface method can be
 * called by the page, and the ones that touch views or start screens hand their work to runOnUi.
 * It belongs to either an Activity or a fragment, never both, and finds the host Activity at call
 * time through activity(). Payment calls open OrderPayActivity with the page's arguments as
 * extras. share shows a popup that then sends through WXShareUtils, toTab posts an EventBus event,
 * and closePage ends the host.
 */
package com.welmelor.app.activityh5;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brirolor.code.mvp.view.support.MySupportFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.welmelor.app.R;
import com.welmelor.app.activity.OrderPayActivity;
import com.welmelor.app.entity.WxShareInfo;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.ui.SharePop;
import com.welmelor.app.utils.WXShareUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * H5 页面调用原生功能的桥，页面里的名字是 "welmelor"（如 welmelor.payOrder(...)）。
 * 页面的脚本在 WebView 的线程调用这里，界面操作都转到主线程。
 */
public class JavaScriptInterface {

    /**
     * Exactly one of mActivity and mFragment is non-null, fixed by which constructor was used.
     */
    private final Activity mActivity;
    private final MySupportFragment mFragment;
    private final WebView mWebView;

    public JavaScriptInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mFragment = null;
        this.mWebView = webView;
    }

    public JavaScriptInterface(MySupportFragment fragment, WebView webView) {
        this.mActivity = null;
        this.mFragment = fragment;
        this.mWebView = webView;
    }

    private Activity activity() {
        // For a fragment host, getActivity() returns null once the fragment is detached, which is
        // why each caller checks the result for null before using it.
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    private void runOnUi(Runnable runnable) {
        // View.post queues the Runnable on the main thread's message queue, so it runs later and
        // the script call returns before any work is done; the page receives no result from these
        // methods.
        mWebView.post(runnable);
    }

    /**
     * 支付订单：打开收银台。支付结束后打开 h5url（成功）或 failurl（失败）。
     */
    @JavascriptInterface
    public void payOrder(String orderNo, String orderId, String price, String type, String h5url, String failurl) {
        toOrderPay(orderNo, orderId, price, type, h5url, failurl, false);
    }

    /**
     * 未付款的订单再次支付。
     */
    @JavascriptInterface
    public void payOrderAgain(String orderNo, String orderId, String price, String h5url, String failurl) {
        // Same as payOrder except that type is sent as null and isPayAgain as true.
        toOrderPay(orderNo, orderId, price, null, h5url, failurl, true);
    }

    private void toOrderPay(final String orderNo, final String orderId, final String price, final String type,
                            final String h5url, final String failurl, final boolean isPayAgain) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Activity activity = activity();
                if (activity == null) {
                    return;
                }
                // Null arguments are stored as null extras; "h5url" is the same key that
                // H5OrderCompleteActivity reads in initBundle.
                activity.startActivity(new Intent(activity, OrderPayActivity.class)
                        .putExtra("orderNo", orderNo)
                        .putExtra("orderId", orderId)
                        .putExtra("price", price)
                        .putExtra("type", type)
                        .putExtra("h5url", h5url)
                        .putExtra("failurl", failurl)
                        .putExtra("isPayAgain", isPayAgain));
            }
        });
    }

    /**
     * 切换到首页底部导航里名称为 name 的页签（name 为空时切到第一个）。
     */
    @JavascriptInterface
    public void toTab(String name) {
        // Posted from the script's thread without runOnUi, so a subscriber that updates views must
        // ask EventBus for main-thread delivery.
        EventBus.getDefault().post(new MsgEvent(105, name));
    }

    /**
     * 把网页分享到微信好友或朋友圈（弹出选择框）。
     */
    @JavascriptInterface
    public void share(final String title, final String link, final String imgUrl, final String desc) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                final Activity activity = activity();
                if (activity == null) {
                    return;
                }
                final IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                // Without WeChat installed, the user gets a toast and no popup is shown.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(activity, R.string.please_install_weixin_to_share, Toast.LENGTH_SHORT).show();
                    return;
                }
                final WxShareInfo info = new WxShareInfo();
                info.setShareTitle(title);
                info.setLineLink(link);
                info.setImgUrl(imgUrl);
                info.setDescContent(desc);
                SharePop pop = new SharePop(activity);
                pop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                // The callback is set after the popup is shown; the chosen shareWay is passed
                // unchanged to WXShareUtils together with the api created above.
                pop.setCallback(new SharePop.ShareCallback() {
                    @Override
                    public void share(int shareWay) {
                        new WXShareUtils(activity, info, api, shareWay).sendWebPage();
                    }
                });
            }
        });
    }

    /**
     * 关闭当前网页（页面里的返回按钮）。
     */
    @JavascriptInterface
    public void closePage() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The fragment check must come first, because with the fragment constructor
                // mActivity is null.
                if (mFragment != null) {
                    mFragment.pop();
                } else {
                    mActivity.finish();
                }
            }
        });
    }
}
