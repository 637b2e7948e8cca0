/*
 * Shows a goods, group-buy, butler or theme-shop detail page in a WebView, building its address
 * from three intent extras: an id, a plid and the type code comdityXz. The JavaScript bridge is
 * attached for the first page, then kept or removed per URL before each link load or back step.
 * Links load inside the view and alerts become toasts. The back key walks WebView history and,
 * once none is left, calls AppManager.getInstance().finishActivityExceptMain().
 */
package com.welmelor.app.activityh5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirolor.global.util.AppManager;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.utils.Utils;

public class H5ActiveGoodsActivity extends BaseActivity {

    private WebView mWebView;
    private RelativeLayout rl_progress;//进度条
    private JavaScriptInterface mJsInterface;
    private String goodid;
    private String comdityPlid;
    private String comdityXz;

    private String url;

    @Override
    protected void initBundle(Bundle bundle) {
        // The extras are read from the intent; the bundle argument only decides whether to read
        // them.
        if (bundle != null) {
            goodid = getIntent().getExtras().getString("id");
            comdityPlid = getIntent().getExtras().getString("comdityPlid");
            comdityXz = getIntent().getExtras().getString("comdityXz");
        }
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initData() {

        mJsInterface = new JavaScriptInterface(this,mWebView);
        // The first page always gets the bridge; later loads go through updateJavascriptInterface.
        mWebView.addJavascriptInterface(mJsInterface,"welmelor");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge is set for the target URL before it loads: kept on H5 pages only.
                updateJavascriptInterface(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                rl_progress.setVisibility(View.VISIBLE);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rl_progress.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Alerts become toasts and are confirmed at once, so the page script is not blocked.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                /**
                 * 这里写入你自定义的window alert
                 */
                showToast(message);
                result.confirm();
                return true;
            }
        });


        //商品活动
        if ("0".equals(comdityXz) || "2".equals(comdityXz)) {
            // Codes 0 and 2 share the product page; e.g. id 7 and plid 3 give base +
            // "/view/product/productmore.html?gid=7&plid=3" before getH5Url. Codes 4 and 5 send
            // the id as cid, and any other code leaves url unset.
            url = Utils.getH5BaseUrl() + "/view/product/productmore.html?" + "gid=" + goodid + "&plid=" + comdityPlid;
            url = Utils.getH5Url(url);
        }
        //团购
        if ("1".equals(comdityXz)) {
            url = Utils.getH5BaseUrl() + "/view/groupbuy/groupbuymore.html?" + "gid=" + goodid + "&plid=" + comdityPlid;
            url = Utils.getH5Url(url);
        }
        //找管家
        if ("4".equals(comdityXz)) {
            url = Utils.getH5BaseUrl() + "/view/butler/butlermore.html?" + "cid=" + goodid + "&plid=" + comdityPlid;
            url = Utils.getH5Url(url);
        }
        //主题店铺
        if ("5".equals(comdityXz)) {
            url = Utils.getH5BaseUrl() + "/view/intruleshop/intruleshopmore.html?" + "cid=" + goodid + "&plid=" + comdityPlid;
            url = Utils.getH5Url(url);
        }

        Log.i("lmy", "H5ActiveGoodsActivity loadUrl:"+url);
        mWebView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮的时候判断有没有上一页
            // Both branches consume the back key by returning true.
            if (mWebView.canGoBack()) {
                // goBack does not pass through shouldOverrideUrlLoading, so the bridge is set for
                // the previous history entry's URL first.
                WebBackForwardList history = mWebView.copyBackForwardList();
                if (history != null && history.getCurrentIndex() > 0) {
                    updateJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                }
                mWebView.goBack(); // goBack()表示返回webView的上一页面
            } else {
                AppManager.getInstance().finishActivityExceptMain();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateJavascriptInterface(String pageUrl) {
        // The bridge stays only for URLs that H5PushActivity.isH5Url accepts; every other page
        // loads without the welmelor object.
        if (H5PushActivity.isH5Url(pageUrl)) {
            mWebView.addJavascriptInterface(mJsInterface, "welmelor");
        } else {
            mWebView.removeJavascriptInterface("welmelor");
        }
    }
}
