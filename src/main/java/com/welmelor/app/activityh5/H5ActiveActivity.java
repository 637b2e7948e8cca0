/*
 * Hosts a web page in an X5 WebView that the app opens from an intent URL, and routes its
 * navigation. Phone links go to the dialer after a permission check, payment links are handed to
 * external apps or reloaded with a Referer header, and every other URL is loaded in place. Before
 * each in-view load, the "welmelor" JavaScript bridge is added or removed according to the target
 * URL. H5WebViewClient keeps its own stack of visited URLs, which the back key pops to reload the
 * previous page, while the toolbar back button walks the WebView's own history instead. A
 * long-pressed image address is saved for SaveImage to download, and file chooser callbacks wait
 * until onActivityResult answers them with a picked image.
 */
package com.welmelor.app.activityh5;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.util.CropUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.WxShareInfo;
import com.welmelor.app.ui.ItemLongClickedPopWindow;
import com.welmelor.app.ui.SharePop;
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
import java.util.Stack;

import timber.log.Timber;

public class H5ActiveActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult whether to answer the single-Uri callback or the
     * Uri-array callback.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending callback from openFileChooser; it is answered once in onActivityResult and then set
     * back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered once with an array, empty when
     * nothing was picked, and then cleared.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private WebView mWebView;
    private RelativeLayout rl_progress;//进度条
    private JavaScriptInterface mJsInterface;
    private String url;
    private ImageView iv_share;
    private IWXAPI iwxapi;
    private boolean isall;
    private RelativeLayout layout_share;
    private TextView tv_shopping_title;
    private ImageView iv_back;
    /*
     * 缓存网页上的图片
     * */
    private int downX;
    /**
     * downX and downY hold the last touch position in WebView coordinates; the touch listener
     * writes them and the long-press popup is placed there.
     */
    private int downY;
    /**
     * Address of the image last long-pressed; SaveImage reads it when the task runs, not when the
     * popup is shown.
     */
    private String imgurl = "";

    private H5WebViewClient h5WebViewClient;
    /**
     * Sent as the Referer header when a tenpay cgi-bin URL is loaded.
     */
    private String realm = "https://mall.example/";
    /*
     * 发现页调起微信之后如果要去返回方法
     * */
    boolean isNeedCleanHistory;

    @Override
    protected void initBundle(Bundle bundle) {
        // url and isall are read from the intent extras, not from the bundle argument, which only
        // gates the read. When isall is true the extra is a relative path, e.g. "a/b.html" becomes
        // base + "/a/b.html".
        if (bundle != null) {
            url = getIntent().getExtras().getString("url");
            isall = getIntent().getExtras().getBoolean("isall");
            if (isall) {
                url = Utils.getH5BaseUrl() + "/" + url;
            }
        }
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        tv_shopping_title = (TextView) findViewById(R.id.tv_shopping_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        /*
         * 长按保存网页上的图片
         * */
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the last touch; only image hits set
                // imgurl and show the popup.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // A new popup is built on every long press, but it is shown only for the two image
                // hit types.
                final ItemLongClickedPopWindow itemLongClickedPopWindow = new ItemLongClickedPopWindow(mContext,5,
                        DensityUtil.dp2px(mContext,120),DensityUtil.dp2px(mContext,90));
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = result.getExtra();
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, downX,
                            downY + 10);
                }
                // The save handler starts a fresh SaveImage task each time, and that task
                // downloads whatever imgurl holds at that moment.
                itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemLongClickedPopWindow.dismiss();
                        new SaveImage().execute();
                    }
                });
                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs.
                return false;
            }
        });
        /*
         * 根据触屏位置确定长按popupwindown的显示位置，和popupwindow的有无
         * */
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event updates the coordinates; returning false lets the WebView
                // process the event as usual.
                downX = (int) event.getX();
                downY = (int) event.getY();
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_share://立即分享
                WxShareInfo wxShareInfo = new WxShareInfo();
                // The card uses the current page title but the url field, which still holds the
                // address from initData, not the page now shown.
                wxShareInfo.setShareTitle(mWebView.getTitle());
                wxShareInfo.setLineLink(url);
                wxShareInfo.setImgUrl("");
                wxShareInfo.setDescContent("");
                // The WeChat API object is created on the first share and reused afterwards.
                if (iwxapi == null) {
                    iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                }
                if (iwxapi.isWXAppInstalled())  //判断是否有微信
                {
                    final SharePop menuPop = new SharePop(mContext);
                    menuPop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                    menuPop.setCallback(new SharePop.ShareCallback() {
                        @Override
                        public void share(int shareType) {
                            // Each chosen share type builds a new WXShareUtils for the captured
                            // wxShareInfo.
                            WXShareUtils wxShareUtils = new WXShareUtils(mContext, wxShareInfo, iwxapi, shareType);
                            wxShareUtils.sendWebPage();
                        }
                    });
                } else {
                    showToast(R.string.please_install_weixin_to_share);
                }

                break;
            case R.id.iv_back://返回
                // The toolbar back button uses WebView history, while the hardware back key uses
                // the client's URL stack.
                goBackInWebView();
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }


    @Override
    protected void initData() {

        // One bridge instance is created here; updateJavascriptInterface attaches or detaches it
        // for each URL.
        mJsInterface = new JavaScriptInterface(this,mWebView);
        h5WebViewClient = new H5WebViewClient();
        mWebView.setWebViewClient(h5WebViewClient);

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Alerts are shown as toasts and confirmed at once, so the page script goes on without
            // a dialog; returning true marks the alert as handled.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                /**
                 * 这里写入你自定义的window alert
                 */
                showToast(message);
                result.confirm();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Timber.d("openFileChooser: 3");
                // Single-file chooser path; its answer in onActivityResult is one Uri.
                H5ActiveActivity.this.openFileChooserImpl(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Timber.d("onShowFileChooser: 4");
                // Returning true means this activity now owns filePathCallback and must answer it,
                // which onActivityResult does.
                H5ActiveActivity.this.onenFileChooseImpleForAndroid(filePathCallback);
                return true;
            }
        });

        url = Utils.getH5Url(url);
        Timber.d("initData: "+url);
        // The bridge is set for each page before it loads: kept on H5 pages only, also for a link
        // another screen followed into this one.
        updateJavascriptInterface(url);
        mWebView.loadUrl(url);

    }

    static final String TAG_TEL = "tel:";
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Opens the dialer with the tel URL only after CALL_PHONE is granted; on rejection nothing
     * happens.
     */
    void toTel(final String url) {
        checkPermissions(PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                Uri uri = Uri.parse(url);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(dialIntent);
            }

            @Override
            public void onReject() {

            }
        });
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Only one pending callback is kept, so a second call before a result replaces the earlier
        // one.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FILECHOOSER_RESULTCODE);
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK);
        contentSelectionIntent.setType("image/*");
        startActivityForResult(contentSelectionIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (RESULT_OK == resultCode && intent != null) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                Uri result = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData())) : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5) return;
                Uri result = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData())) : intent.getData();
                // A null result is sent as an empty array, so this callback always receives an
                // array.
                mUploadMessageForAndroid5.onReceiveValue(result == null ? new Uri[]{} : new Uri[]{result});
                mUploadMessageForAndroid5 = null;
            }
        } else {
            // On cancel or no data, the callbacks are still answered, with Uri.EMPTY or an empty
            // array, and cleared, so the page's chooser request is completed.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null != mUploadMessageForAndroid5) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    mUploadMessageForAndroid5 = null;
                }
            }
        }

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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns pageGoBack's result, which is false when it has just finished
            // the activity.
            return pageGoBack(h5WebViewClient);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义返回功能
     */
    public boolean pageGoBack(H5WebViewClient h5WebViewClient) {
        // popLastPageUrl drops the current URL and returns the one before it; e.g. [A, B, C]
        // returns B and leaves [A], and loading B pushes it again in onPageStarted, giving [A, B].
        // With fewer than two entries the activity finishes.
        String urlOld = h5WebViewClient.popLastPageUrl();
        if (urlOld != null) {
            updateJavascriptInterface(urlOld);
            mWebView.loadUrl(urlOld);
            return true;
        }
        finish();
        return false;
    }

    private void updateJavascriptInterface(String pageUrl) {
        // The bridge is present only for URLs that H5PushActivity.isH5Url accepts; any other page
        // loads without the welmelor object.
        if (H5PushActivity.isH5Url(pageUrl)) {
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
        // Only the entry one step back matters; at index 0 goBack has nowhere to go, so the bridge
        // is left as it is.
        if (history != null && history.getCurrentIndex() > 0) {
            updateJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
        }
        mWebView.goBack();
    }

    /**
     * Last alipays startApp URL passed to the external app; the h5Continue page reuses it to
     * resume.
     */
    String platformapiUrl = "";
    class H5WebViewClient extends WebViewClient{

        /**
         * URL stack for the back key, separate from WebView history; onPageStarted pushes onto it
         * and popLastPageUrl pops from it.
         */
        private final Stack<String> mUrls = new Stack<String>();
        /**
         * True between onPageStarted and onPageFinished; a new start while it is true is treated
         * as a redirect.
         */
        private boolean mIsLoading;
        /**
         * URL taken off the stack by a redirect; it is pushed back if the redirect lands on the
         * URL now on top.
         */
        private String mUrlBeforeRedirect;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.v("zty---", "shouldOverrideUrlLoading: " + url);
            // Any URL containing tel: goes to the dialer, not only URLs that start with it.
            if (url.contains(TAG_TEL)){
                toTel(url);
                return true;
            }
            // After stepping back and showing the toast, false still lets the WebView load the URL
            // itself.
            if (url.contains("mclient.alipay.com/") && !Utils.isAliPayInstalled(mContext)){
                goBackInWebView();
                ToastUtil.showShort(mContext, "未安装支付宝。");
                return false;
            }
            // The URL is saved for the later h5Continue page, and the external app is started with
            // ACTION_VIEW.
            if (url.startsWith("alipays://platformapi/startApp")){
                if (Utils.isAliPayInstalled(mContext)) {
                    platformapiUrl = url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    goBackInWebView();
                    ToastUtil.showShort(mContext, "未安装支付宝。");
                }
                return false;
            }
            if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")){
                if (Utils.isAliPayInstalled(mContext)) {
                    // Resumes with the stored platformapiUrl rather than this URL; false still
                    // lets the WebView load the h5Continue page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));
                    startActivity(intent);
                } else {
                    goBackInWebView();
                    ToastUtil.showShort(mContext, "未安装支付宝。");
                }
                return false;
            }
            if (url.contains("https://wx.tenpay.com/cgi-bin/")){
                Map<String, String> extraHeaders = new HashMap<String, String>();//头部信息
                extraHeaders.put("Referer",realm); //根据url 所以域名作为referer
                updateJavascriptInterface(url);
                // loadUrl with extraHeaders sends the Referer taken from realm along with the
                // request.
                view.loadUrl(url, extraHeaders);
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                // The scheme is handed to an external app; isNeedCleanHistory makes the next
                // doUpdateVisitedHistory clear the WebView history.
                isNeedCleanHistory = true;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (url.contains("cashier.youzan.com")){
                // The cashier page loads in place and also clears the WebView history at the next
                // history update.
                isNeedCleanHistory = true;
                updateJavascriptInterface(url);
                view.loadUrl(url);
                return true;
            }
            /**
             * 判断是否是第三方应用，如果不是则直接loadurl这个地址
             */
            updateJavascriptInterface(url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            rl_progress.setVisibility(View.VISIBLE);
            // A start while the previous load is unfinished counts as a redirect, so the
            // interrupted URL is popped; e.g. [A, B] with B redirecting to C becomes [A] and then
            // [A, C].
            if (mIsLoading && mUrls.size() > 0) {
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);
            mIsLoading = true;
        }

        /**
         * 保存网页上访问历史
         */
        private void recordUrl(String url) {
            // An empty URL, or one equal to the top ignoring case, is not pushed twice; instead a
            // URL saved from a redirect is restored, e.g. [A, B] redirecting back to A gives [A]
            // and then [A, B].
            if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(getLastPageUrl())) {
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            } else {
                mUrls.push(url);
            }
        }

        private synchronized String getLastPageUrl() {
            // Returns null on an empty stack, which equalsIgnoreCase in recordUrl never matches.
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        public String popLastPageUrl() {
            // Two entries are needed because the top is the page now shown; with one entry or none
            // this returns null.
            if (mUrls.size() >= 2) {
                mUrls.pop();
                return mUrls.pop();
            }
            return null;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rl_progress.setVisibility(View.GONE);
            // The share bar appears only on store goods detail pages, titled with the page title;
            // every other page hides it.
            if (url.contains("https://store.example/wscgoods/detail") || url.contains("https://store.m.example/wscgoods/detail")) {
                layout_share.setVisibility(View.VISIBLE);
                tv_shopping_title.setText(mWebView.getTitle());
            } else {
                layout_share.setVisibility(View.GONE);
            }
            if (mIsLoading) {
                // Clearing the flag makes the next onPageStarted count as a fresh navigation
                // rather than a redirect.
                mIsLoading = false;
            }
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // The flag is used up at the first history update after it is set, so the history is
            // cleared once per payment hop.
            if (isNeedCleanHistory){
                isNeedCleanHistory = false;
                view.clearHistory();
            }
        }
    }

    /*
     * 异步保存图片
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String resultString;
            try {
                // The file is written to Download on external storage and named with the current
                // milliseconds plus the text from the last dot in imgurl, e.g. .../x.png becomes
                // <millis>.png.
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File dirFile = new File(sdcard + "/Download");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                int start = imgurl.lastIndexOf(".");
                String end = imgurl.substring(start);
                File file = new File(sdcard + "/Download/" + new Date().getTime() + end);
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20 * 1000);

                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    // A non-200 status returns a failure text with the code; the finally blocks
                    // still close the streams and disconnect.
                    if (conn.getResponseCode() != 200) {
                        return "保存失败！" + conn.getResponseCode();
                    }
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    fos = new FileOutputStream(file);
                    int len = 0;
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    // The nested finally closes the input stream and disconnects even when closing
                    // the output stream throws.
                    try {
                        if (fos != null) fos.close();
                    } finally {
                        if (inputStream != null) inputStream.close();
                        conn.disconnect();
                    }
                }
                return "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                // Any exception becomes a failure message, so onPostExecute always has text to
                // show.
                resultString = "保存失败！" + e.getLocalizedMessage();
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and shows the success or failure text as a toast.
            showToast(result);
        }


    }
}
