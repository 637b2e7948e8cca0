/*
 * Shows the page named by the "h5url" extra in an X5 WebView and gives that page the "welmelor"
 * bridge. initBundle stores the URL, initView builds the title bar and the WebView, and initData
 * loads the page. initData uses mWebView, so it needs initView to have run first. Each later
 * navigation is caught by the WebViewClient, which decides whether the bridge stays and then loads
 * the target in the same view.
 */
package com.welmelor.app.activityh5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

/**
 * 支付结束后的结果页：显示收银台交来的 H5 地址（"h5url"，支付成功页或失败页）。
 */
public class H5OrderCompleteActivity extends BaseActivity {

    private String h5url;
    private WebView mWebView;
    private JavaScriptInterface mJsInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_order_complete;
    }

    @Override
    protected void initBundle(Bundle extras) {
        // May be null when the extra is missing; initData then loads nothing, since
        // TextUtils.isEmpty treats both null and "" as empty.
        h5url = extras.getString("h5url");
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.pay_result);
        titleBar.setOnLeftIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge is set for the target URL before it loads.
                updateJavascriptInterface(url);
                view.loadUrl(url);
                // Returning true tells the WebView not to load the URL itself, because loadUrl
                // above already did; returning false here would start a second load.
                return true;
            }
        });
        // One bridge object serves the whole screen; updateJavascriptInterface re-adds this same
        // instance rather than building a new one.
        mJsInterface = new JavaScriptInterface(this, mWebView);
        mWebView.addJavascriptInterface(mJsInterface, "welmelor");
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(h5url)) {
            mWebView.loadUrl(Utils.getH5Url(h5url));
        }
    }

    /**
     * pageUrl is compared with the raw h5url extra, not with the Utils.getH5Url form that initData
     * loaded.
     */
    private void updateJavascriptInterface(String pageUrl) {
        // Kept on H5 pages and on the site of the result page this screen was opened with.
        if (H5PushActivity.isH5Url(pageUrl) || H5PushActivity.isSameSite(pageUrl, h5url)) {
            mWebView.addJavascriptInterface(mJsInterface, "welmelor");
        } else {
            mWebView.removeJavascriptInterface("welmelor");
        }
    }
}
