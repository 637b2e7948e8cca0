/*
 * Hosts a web page in a com.tencent.smtt WebView inside a fragment, and adds a JavaScript bridge,
 * payment redirects, image saving, WeChat sharing and image picking around it. onBindView reads
 * the url and isHome arguments, then initView sets listeners, initData installs the web and chrome
 * clients, and refresh loads the page. That order matters because refresh needs the bridge object
 * that initData creates. Each path here that loads or returns to a URL first calls
 * updateJavascriptInterface, so the welmelor bridge is present only on pages that pass its checks.
 * Touch position, the long-pressed image URL and pending chooser callbacks live in fields shared
 * between callbacks.
 */
package com.welmelor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.StatusBarUtil;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.util.CropUtils;
import com.brirolor.util.LoadingUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5ActiveActivity;
import com.welmelor.app.activityh5.H5PushActivity;
import com.welmelor.app.activityh5.JavaScriptInterface;
import com.welmelor.app.entity.WxShareInfo;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.ui.ItemLongClickedPopWindow;
import com.welmelor.app.ui.SharePop;
import com.welmelor.app.utils.ActivityUtils;
import com.welmelor.app.utils.Utils;
import com.welmelor.app.utils.WXShareUtils;
import com.velravan.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Also acts as the click listener for the back and share buttons on the shopping bar.
 */
public class H5Fragment extends BaseFragment implements View.OnClickListener {

    private WebView mWebView;
    private JavaScriptInterface mJsInterface;
    private RelativeLayout layout_share;
    private TextView tv_shopping_title;

    private ImageView iv_back, iv_share;
    /**
     * URL of the last long-pressed image; set by the long-click listener and read later by
     * SaveImage on a background thread.
     */
    private String imgurl = "";
    /**
     * Sent as the Referer header when a page under the wx.tenpay.com cgi-bin path is loaded.
     */
    private String realm = "https://shop.example/";
    /**
     * Last alipays startApp URL that was launched; it is launched again when an h5Continue page is
     * reached.
     */
    private String platformapiUrl = "";
    /**
     * Last touch position in view pixels, recorded by the touch listener and used to place the
     * long-click popup.
     */
    private int downX, downY;
    private boolean isHome;//是否是首页进入的

    /**
     * Request codes that route onActivityResult to the matching pending callback.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending single-URI chooser callback; it is non-null only between openFileChooserImpl and the
     * matching onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * URL the fragment was opened with; it is also the base for same-site checks and the link that
     * gets shared.
     */
    private String url;

    /**
     * Created on the first share tap and reused afterwards.
     */
    private IWXAPI iwxapi;

    /**
     * Arguments go in a Bundle so they are kept when the fragment is re-created; initBundle reads
     * them back.
     */
    public static H5Fragment newInstance(String url, boolean isHome) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isHome", isHome);
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves url null and isHome false, and initData then skips all web setup.
     */
    private void initBundle(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("url");
            isHome = bundle.getBoolean("isHome");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_h5;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // initData needs the views and url, and refresh needs the bridge object initData creates,
        // so these four steps must run in this order.
        initBundle(getArguments());
        initView(view);
        initData();
        refresh();
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.webview);
        View viewStatusBar = view.findViewById(R.id.viewStatusBar);
        layout_share = view.findViewById(R.id.layout_share);
        tv_shopping_title = view.findViewById(R.id.tv_shopping_title);
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_share = view.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        StatusBarUtil.setViewStatusBarHeight(viewStatusBar, getContext());
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes what lies under the long press; only image hits show the
                // popup.
                final WebView.HitTestResult result = mWebView.getHitTestResult();
                if (null == result) return false;
                int type = result.getType();
                // A new popup is built on every long press, whatever was pressed.
                ItemLongClickedPopWindow itemLongClickedPopWindow = null;
                itemLongClickedPopWindow = new ItemLongClickedPopWindow(getContext(),
                        5,
                        DensityUtil.dp2px(getContext(), 120), DensityUtil.dp2px(getContext(), 90));
                // Both plain images and linked images count, and for them getExtra holds the image
                // URL.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = result.getExtra();
                    // Placed at the last recorded touch point, 10 px lower.
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, downX, downY + 10);
                }
                ItemLongClickedPopWindow finalItemLongClickedPopWindow = itemLongClickedPopWindow;
                // The save button starts SaveImage, which downloads whatever imgurl holds at that
                // moment.
                itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalItemLongClickedPopWindow.dismiss();
                                new H5Fragment.SaveImage().execute();
                            }
                        });
                // Returning false lets the web view's own long-press handling continue.
                return false;
            }
        };
        mWebView.setOnLongClickListener(longClickListener);

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only records the position; returning false leaves the event to the web view.
                downX = (int) event.getX();
                downY = (int) event.getY();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // If any history entry is a WeChat pay link, the fragment is popped instead of
            // stepping back through that history.
            if (mWebView.canGoBack()) {
                for (int i = 0; i < mWebView.copyBackForwardList().getSize(); i++) {
                    if (mWebView.copyBackForwardList().getItemAtIndex(i).getUrl().contains("weixin://wap/pay?")) {
                        pop();
                        return;
                    }
                }
                // Goes back through goBackInWebView so the bridge matches the previous page.
                goBackInWebView();
            } else {
                pop();
            }
        } else if (id == R.id.iv_share) {
            // The share uses the current page title but the URL the fragment was opened with, not
            // the current page, and has an empty image and description.
            final WxShareInfo wxShareInfo = new WxShareInfo();
            wxShareInfo.setShareTitle(mWebView.getTitle());
            wxShareInfo.setLineLink(url);
            wxShareInfo.setImgUrl("");
            wxShareInfo.setDescContent("");
            if (null == iwxapi) {
                iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            }
            // Sharing is offered only when WeChat is installed; otherwise a toast asks the user to
            // install it.
            final boolean isWXAppInstalled = iwxapi.isWXAppInstalled();
            if (isWXAppInstalled) {
                SharePop popShare = new SharePop(getContext());
                popShare.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                popShare.setCallback(new SharePop.ShareCallback() {
                    @Override
                    public void share(int shareWay) {
                        // shareWay comes from the popup and is passed through to WXShareUtils.
                        WXShareUtils wxShareUtils = new WXShareUtils(getContext(), wxShareInfo, iwxapi, shareWay);
                        wxShareUtils.sendWebPage();
                    }
                });
            } else
                showShort(R.string.please_install_weixin_to_share);
        }
    }

    private void initData() {
        // Without a url, no web client, chrome client or bridge object is set up.
        if (url == null) {
            Log.d(TAG, "initData: url is null");
            return;
        }
        // Cache, history and form data are cleared so each bind starts from an empty web state.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        // Home entries give the bridge the parent delegate as its host; other entries give it this
        // fragment.
        if (isHome) {
            mJsInterface = new JavaScriptInterface(getParentDelegate(), mWebView);
        } else {
            mJsInterface = new JavaScriptInterface(this, mWebView);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("shouldOverrideUrlLoading: " + url);
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // The branches are tried in order and the first match decides. When the fragment
                // has a url and the navigation has no hit extra, meaning no link or image under
                // the pointer, the bridge is updated and returning false lets the web view load
                // the URL itself. Only navigations that have a hit extra reach the rules below.
                WebView.HitTestResult hit = view.getHitTestResult();
                // Where this web view loads the URL, the bridge is set for it first.
                if (!TextUtils.isEmpty(H5Fragment.this.url) && (hit == null || hit.getExtra() == null)) { //不是长按
                    updateJavascriptInterface(url);
                    return false;
                }
                if (url.contains(H5Fragment.this.url)) {
                    updateJavascriptInterface(url);
                    view.loadUrl(url);
                    return true;
                }
                // An Alipay H5 page without the Alipay app installed steps the web view back and
                // shows a toast.
                if (url.contains("mclient.alipay.com/") && !Utils.isAliPayInstalled(getContext())) {
                    goBackInWebView();
                    ToastUtil.showShort(getContext(), "未安装支付宝。");
                    return false;
                }
                // The Alipay scheme is stored for the later h5Continue step and handed to the
                // system; returning true keeps the web view from loading it.
                if (url.startsWith("alipays://platformapi/startApp")) {
                    if (Utils.isAliPayInstalled(getContext())) {
                        platformapiUrl = url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        goBackInWebView();
                        ToastUtil.showShort(getContext(), "未安装支付宝。");
                        return false;
                    }
                }
                // Launches the stored startApp URL again and returns false, so the web view still
                // loads this page.
                if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                    if (Utils.isAliPayInstalled(getContext())) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));//调原来请求支付宝的url
                        startActivity(intent1);
                        return false;
                    } else {
                        goBackInWebView();
                        ToastUtil.showShort(getContext(), "未安装支付宝。");
                        return false;
                    }
                }
                // WeChat pay pages are loaded again here with the Referer header set to realm.
                if (url.contains("https://wx.tenpay.com/cgi-bin/")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", realm);
                    updateJavascriptInterface(url);
                    mWebView.loadUrl(url, extraHeaders);
                    return true;
                }

                //拦截微信支付请求 响应开启微信app
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Any other link opens in a new H5ActiveActivity with isall false, while this view
                // stays on its current page.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("isall", false);
                ActivityUtils.to(getContext(), H5ActiveActivity.class, bundle);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted: ");
                // The loading dialog is shown on each page start and stopped on finish or on any
                // of the three error callbacks below.
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: " + url);
                LoadingUtil.stopLoadingDialog();
                // Mall pages show the title bar with the page title, and the share button appears
                // only when the URL contains goodinfo.
                if (url.contains("https://mall.example/app/")) {
                    iv_share.setVisibility(url.contains("goodinfo") ? View.VISIBLE : View.GONE);
                    layout_share.setVisibility(View.VISIBLE);
                    tv_shopping_title.setText(H5Fragment.this.mWebView.getTitle());
                } else {
                    layout_share.setVisibility(View.GONE);
                }
                // Reads userinfo from the page's localStorage; callJavaScript only logs the value
                // it gets back.
                callJavaScript("localStorage.getItem('userinfo')");
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Each error callback stops the dialog so it does not stay up after a failed load.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LoadingUtil.stopLoadingDialog();
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                LoadingUtil.stopLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                LoadingUtil.stopLoadingDialog();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Page alerts become toasts and are confirmed at once, so the script continues
                // without a native dialog.
                Log.d(TAG, "onJsAlert: " + "message: " + message);
                showShort(message);
                jsResult.confirm();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Entry for older web views; newer ones call onShowFileChooser below, and both
                // open the same image picker.
                Log.d(TAG, "openFileChooser: 3");
                openFileChooserImpl(uploadMsg);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser: 4");
                onenFileChooseImpleForAndroid(filePathCallback);
                // Returning true tells the web view its callback will be answered, and
                // onActivityResult does that.
                return true;
            }
        });
        Log.d(TAG, "initWebView: " + Utils.getH5Url(url));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void refresh() {
        // Sets the bridge for the opening url before loading it, and appends isshowback=0 with an
        // ampersand to the URL from Utils.getH5Url. deviceEvent also calls this method to reload.
        updateJavascriptInterface(url);
        mWebView.loadUrl(Utils.getH5Url(url) + "&isshowback=0");
    }

    private void updateJavascriptInterface(String pageUrl) {
        // Kept on H5 pages and on the site of the page this tab was opened with.
        if (H5PushActivity.isH5Url(pageUrl) || H5PushActivity.isSameSite(pageUrl, url)) {
            mWebView.addJavascriptInterface(mJsInterface, "welmelor");
        } else {
            mWebView.removeJavascriptInterface("welmelor");
        }
    }

    /**
     * goBack does not pass through shouldOverrideUrlLoading, so the bridge is set for the previous
     * history entry's URL first.
     */
    private void goBackInWebView() {
        WebBackForwardList history = mWebView.copyBackForwardList();
        // An index above 0 means an earlier entry exists, and the bridge is set for that entry's
        // URL before stepping back.
        if (history != null && history.getCurrentIndex() > 0) {
            updateJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
        }
        mWebView.goBack();
    }

    /**
     * 调用javascript方法
     */
    private void callJavaScript(final String jsMethod) {
        // Posts to the web view's queue so the script runs there. From API 19, evaluateJavascript
        // runs it and the result is only logged; older versions load it as a javascript URL.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String script = "javascript:" + jsMethod;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// !!! Only works for API >= 19
                    Timber.d("callJavaScript: evaluate: " + script);
                    mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Timber.d("onReceiveValue: " + value);
                        }
                    });
                } else {
                    Timber.d("callJavaScript: loadUrl: " + script);
                    mWebView.loadUrl(script);
                }
            }
        });
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Keeps the callback until onActivityResult answers it, then opens the system image
        // picker.
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs both RESULT_OK and non-null data. Any other outcome answers the pending
        // callback with an empty value, Uri.EMPTY or an empty array.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == FILECHOOSER_RESULTCODE) {//For > 3.0小于5.0
                if (null != mUploadMessage) {
                    Uri result = data.getData();
                    // Below Android N, the picked URI is replaced by a file URI built from the
                    // path that CropUtils.getPath returns.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        result = Uri.parse("file:///" + CropUtils.getPath(getContext(), data.getData()));
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {//For > 5.0
                if (null != mUploadMessageForAndroid5) {
                    Uri result = null;
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        result = Uri.parse("file:///" + CropUtils.getPath(getContext(), data.getData()));
                    } else {
                        result = data.getData();
                    }
                    // A null result gives an empty array rather than an array that holds null.
                    Uri[] uris = result == null ? new Uri[]{} : new Uri[]{result};
                    mUploadMessageForAndroid5.onReceiveValue(uris);
                    // Cleared after answering so each callback is answered at most once.
                    mUploadMessageForAndroid5 = null;
                }
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {// > 3.0 小于5.0
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {//For > 5.0
                if (null != mUploadMessageForAndroid5) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    mUploadMessageForAndroid5 = null;
                }
            }
        }
    }

    /**
     * <p>保存图片</p>
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File dir = new File(sdCard + "/" + Environment.DIRECTORY_DOWNLOADS);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 取文件类型
                int idx = imgurl.lastIndexOf(".");
                String ext = imgurl.substring(idx);
                if (ext.indexOf('/') >= 0 || ext.indexOf('\\') >= 0) {
                    ext = "";
                }
                // The file name is the current time in milliseconds plus the extension.
                File file = new File(sdCard + "/" + Environment.DIRECTORY_DOWNLOADS
                        + "/" + new Date().getTime() + ext);
                // 连接指定的资源
                HttpURLConnection conn = (HttpURLConnection) new URL(imgurl).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                // 设置超时间为20秒
                InputStream inStream = null;
                // 取得输入流
                int code = conn.getResponseCode();
                // Only HTTP 200 is saved; any other code disconnects and returns a message with
                // that code.
                if (code != 200) {
                    conn.disconnect();
                    return "保存失败！" + code;
                }
                inStream = conn.getInputStream();
                // Copies through a 4096-byte buffer (1024 << 2).
                byte[] buffer = new byte[1024 << 2];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    while ((len = inStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    // Nested finally blocks close the file first, then close the input and
                    // disconnect even if closing the file throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        inStream.close();
                        conn.disconnect();
                    }
                }
                return "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            showShort(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the fragment and the field is cleared.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent msg) {
        switch (msg.action) {
            case EventConstant.REFRESH_COMMUNITY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Timber.d("deviceEvent: localStorage.clear()");
                    callJavaScript("localStorage.clear()");
                }
                refresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
