/*
 * Loads the url extra into a WebView with a progress overlay, and reloads when a new intent brings
 * another url. Each load started here, whether the first refresh, an in-page navigation or a back
 * step with usable history, first passes the target URL to updateJavascriptInterface, so the
 * bridge is added or removed before the page loads. Page alerts become toasts, and image picks for
 * file inputs are routed back to the stored callback through onActivityResult.
 */
package com.welmelor.app.activityh5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirolor.global.util.CropUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.utils.Utils;

import timber.log.Timber;

/**
 * Shows a single H5 page given by the "url" extra. The "welmelor" bridge is attached only while the
 * page being loaded has the same scheme, host and port as the H5 base URL.
 */
public class H5PushActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Overlay shown from onPageStarted until onPageFinished.
     */
    private RelativeLayout rl_progress;
    /**
     * Bridge object created once in initData and reused; it stays null when no url was given,
     * which keeps the bridge removed.
     */
    private JavaScriptInterface mJsInterface;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initBundle(Bundle extras) {
        // Without extras url stays null and initData sets nothing up.
        if (extras != null) {
            url = extras.getString("url");
            Timber.d("initBundle: " + url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new url replaces the old one and is loaded at once, with the bridge rechecked for
        // it.
        url = intent.getStringExtra("url");
        refresh();
        Timber.d("onNewIntent: " + url);
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);
        rl_progress = findViewById(R.id.rl_progress);
    }

    @Override
    protected void initData() {
        // With no url nothing is configured or loaded, and mJsInterface stays null.
        if (url == null) {
            Timber.d("initData: url is null");
            return;
        }
        mJsInterface = new JavaScriptInterface(this, mWebView);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateJavascriptInterface(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rl_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rl_progress.setVisibility(View.GONE);
            }
        });

        // 监听js的alert函数
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showToast(message);
                result.confirm();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Timber.d("openFileChooser: 3");
                openFileChooserImpl(uploadFile);
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile,
                                             FileChooserParams fileChooserParams) {
                Timber.d("onShowFileChooser: 4");
                onenFileChooseImpleForAndroid(uploadFile);
                return true;
            }
        });

        refresh();
    }

    private void refresh() {
        updateJavascriptInterface(url);
        mWebView.loadUrl(url);
    }

    /**
     * The bridge is added only while an interface exists and the page is on the H5 site; any other
     * URL, including null, removes it.
     */
    private void updateJavascriptInterface(String pageUrl) {
        if (mJsInterface != null && isH5Url(pageUrl)) {
            mWebView.addJavascriptInterface(mJsInterface, "welmelor");
        } else {
            mWebView.removeJavascriptInterface("welmelor");
        }
    }

    /**
     * Checks the page against Utils.getH5BaseUrl() by scheme, host and port only, so paths and
     * queries never affect the result.
     */
    public static boolean isH5Url(String pageUrl) {
        return isSameSite(pageUrl, Utils.getH5BaseUrl());
    }

    public static boolean isSameSite(String pageUrl, String siteUrl) {
        if (pageUrl == null || siteUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(siteUrl);
        // Host and scheme are compared case-insensitively, but ports are compared as given.
        // Uri.getPort returns -1 when no port is written, so a URL with an explicit :443 does not
        // match a site URL without one. A null URL, or one without host or scheme, never matches.
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Opens the image picker and keeps the page's callback until onActivityResult answers it.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FILECHOOSER_RESULTCODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (RESULT_OK == resultCode && intent != null) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = Build.VERSION.SDK_INT < 24
                        ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData()))
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5)
                    return;
                Uri uri = Build.VERSION.SDK_INT < 24
                        ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData()))
                        : intent.getData();
                mUploadMessageForAndroid5.onReceiveValue(uri == null ? new Uri[]{} : new Uri[]{uri});
                mUploadMessageForAndroid5 = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    mUploadMessageForAndroid5 = null;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                WebBackForwardList history = mWebView.copyBackForwardList();
                // The bridge is set for the previous history entry before goBack, so it matches
                // the page being returned to; without a usable entry it is left as it is.
                if (history != null && history.getCurrentIndex() > 0) {
                    updateJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                }
                mWebView.goBack();
            } else {
                // With no history left, back closes this activity.
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 移除view释放内存
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
