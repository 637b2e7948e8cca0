/*
 * Shows a web page in an X5 WebView, with the address taken from the "url" bundle extra, and adds
 * native helpers around it. These are a JavaScript bridge named "welmelor" that is attached or
 * removed for each navigated URL, hand-off of payment links to the WeChat or Alipay apps, image
 * upload from the gallery or camera, saving an image on long press, and WeChat sharing. initData
 * returns early when no URL was stored, so initBundle must run before it for the page to load.
 * File-chooser callbacks are held in fields from the WebView's request until onActivityResult or a
 * cancel path answers them and nulls them. An event-bus message schedules a delayed JavaScript
 * call into the page.
 */
package com.welmelor.app.activityh5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.util.CropUtils;
import com.brirolor.global.util.PermissionUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welmelor.app.R;
import com.welmelor.app.base.EventBaseActivity;
import com.welmelor.app.entity.WxShareInfo;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.ui.ItemLongClickedPopWindow;
import com.welmelor.app.ui.SharePop;
import com.welmelor.app.utils.Utils;
import com.welmelor.app.utils.WXShareUtils;
import com.welmelor.app.utils.ZpImageUtils;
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

public class H5Activity extends EventBaseActivity {

    private WebView mWebView;
    private JavaScriptInterface mJsInterface;
    private IWXAPI iwxapi;

    /**
     * These request codes also act as the type selector passed to showSelectTypeGetImage, which
     * uses it to choose the gallery path that matches the callback kind.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Multi-Uri callback from onShowFileChooser; it is set to null right after it is answered, so
     * a non-null value means a request is still pending.
     */
    public  ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Single-Uri callback from openFileChooser, kept under the same answered-then-null rule as the
     * field above.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Target file for the camera capture; onActivityResult checks that it exists before delivering
     * it.
     */
    private File mFileFromCamera;
    /**
     * Set by the long-press handler and read later by SaveImage on a background thread, so it
     * holds the last image that was long-pressed.
     */
    private String imgurl = "";
    /**
     * Last touch coordinates inside the WebView; the long-press popup is placed at them.
     */
    private int downX;
    private int downY;
    private RelativeLayout rl_progress;//进度条
    private ImageView iv_share,iv_back;//分享按钮
    private RelativeLayout layout_share;//分享栏
    private TextView tv_shopping_title;

    String platformapiUrl = "";
    private String url;
    /**
     * Sent as the Referer header when a WeChat Pay cashier URL is loaded.
     */
    private String realm = "https://portal.example/";


    @Override
    protected void initBundle(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("url");
            Timber.d("initBundle: " + url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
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
        // Only image hits show the popup. Returning false lets the WebView run its own long-press
        // handling as well.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) return false;
                int type = hitTestResult.getType();
                final ItemLongClickedPopWindow itemLongClickedPopWindow = new ItemLongClickedPopWindow(mContext, 5,
                        DensityUtil.dp2px(mContext, 120), DensityUtil.dp2px(mContext, 90));
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = hitTestResult.getExtra();
                    // The popup is placed 10 px below the touch point, measured from the top-left
                    // of the anchor.
                    itemLongClickedPopWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, downX, downY + 10);
                }
                itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemLongClickedPopWindow.dismiss();
                        // SaveImage reads imgurl when it runs, not when the task is created.
                        new SaveImage().execute();
                    }
                });
                return false;
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the WebView, so recording the position does
                // not block scrolling or clicks.
                downX = (int) event.getX();
                downY = (int) event.getY();
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_share:
                // The share uses the page title but the URL the screen was opened with, not the
                // current page's URL.
                final WxShareInfo wxShareInfo = new WxShareInfo();
                wxShareInfo.setShareTitle(mWebView.getTitle());
                wxShareInfo.setLineLink(url);
                wxShareInfo.setImgUrl("");
                wxShareInfo.setDescContent("");
                // The WeChat API object is created on the first share tap and reused afterwards.
                if (iwxapi == null) {
                    iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                }
                if (iwxapi.isWXAppInstalled()) {
                    SharePop pop = new SharePop(mContext);
                    pop.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                    pop.setCallback(new SharePop.ShareCallback() {
                        @Override
                        public void share(int type) {
                            // The type chosen in the popup is passed to WXShareUtils to pick the
                            // share target.
                            new WXShareUtils(mContext, wxShareInfo, iwxapi, type).sendWebPage();
                        }
                    });
                } else {
                    showToast(R.string.please_install_weixin_to_share);
                }
                break;

            case R.id.iv_back:
                // The title-bar back button pops WebView history when it can, and closes the
                // screen otherwise.
                if (!mWebView.canGoBack()){
                    finish();
                }else{
                    goBackInWebView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set when a cashier page is requested and consumed by the next doUpdateVisitedHistory, which
     * wipes the back stack so Back cannot return to pages before the cashier.
     */
    boolean isNeedCleanHistory;

    @Override
    protected void initData() {
        // Without a URL no clients or bridge are installed and the WebView stays empty.
        if (url == null) {
            Timber.d("initData: url is null");
            return;
        }
        mJsInterface = new JavaScriptInterface(this, mWebView);
        // The bridge is attached for the launch page unconditionally; later navigations go through
        // updateJavascriptInterface.
        mWebView.addJavascriptInterface(mJsInterface, "welmelor");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Branch order matters. Any mclient.alipay.com URL is caught here when Alipay is
                // missing, before the h5Continue branch is tested. Returning false lets the
                // WebView load the URL itself after going back.
                if (url.contains("mclient.alipay.com/") && !Utils.isAliPayInstalled(mContext)){
                    goBackInWebView();
                    ToastUtil.showShort(mContext, "未安装支付宝。");
                    return false;
                }else if(url.contains("https://wx.tenpay.com/cgi-bin/")){
                    // The page is loaded manually with a Referer header, so true is returned to
                    // stop the WebView's own load.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", realm);
                    updateJavascriptInterface(url);
                    mWebView.loadUrl(url,extraHeaders);
                    return true;
                }else if(url.startsWith("weixin://wap/pay?")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if(url.startsWith("alipays://platformapi/startApp")) {
                    if (Utils.isAliPayInstalled(mContext)) {
                        // Stored so the h5Continue branch can reopen Alipay with the same request.
                        platformapiUrl = url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        goBackInWebView();
                        ToastUtil.showShort(mContext, "未安装支付宝。");
                        return false;
                    }
                }else if(url.startsWith("https://mclient.alipay.com/h5Continue.htm?")){
                    if (Utils.isAliPayInstalled(mContext)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));
                        startActivity(intent);
                        return true;
                    }else{
                        goBackInWebView();
                        ToastUtil.showShort(mContext, "未安装支付宝。");

                        return false;
                    }
                } else if (url.contains("cashier.youzan.com")){
                    // Flags the history wipe described at isNeedCleanHistory before loading the
                    // cashier page.
                    isNeedCleanHistory = true;
                    updateJavascriptInterface(url);
                    view.loadUrl(url);
                    return true;
                } else {
                    // Each manual load updates the bridge for the target URL first, so the bridge
                    // matches the page being loaded.
                    updateJavascriptInterface(url);
                    view.loadUrl(url);
                    return true;
                }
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

                // Store product-detail pages show the title bar and share button. Portal app pages
                // show the bar, with the share button only for URLs containing "goodinfo"; for
                // example, a portal URL ending in "/goodinfo?id=1" shows it and "/app/home" does
                // not. Other pages hide the bar.
                if (url.contains("https://store.example/wscgoods/detail") || url.contains("https://store.m.example/wscgoods/detail")){
                    iv_share.setVisibility(View.VISIBLE);
                    layout_share.setVisibility(View.VISIBLE);
                    tv_shopping_title.setText(mWebView.getTitle());
                }else if (url.contains("https://portal.example/app/")){
                    iv_share.setVisibility(url.contains("goodinfo")?View.VISIBLE:View.GONE);
                    layout_share.setVisibility(View.VISIBLE);
                    tv_shopping_title.setText(mWebView.getTitle());
                }else {
                    layout_share.setVisibility(View.GONE);
                }
            }


            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReloaded) {
                super.doUpdateVisitedHistory(webView, url, isReloaded);
                // Clears the history once, right after the flagged navigation is recorded, then
                // resets the flag so later pages keep their history.
                if(isNeedCleanHistory) {
                    isNeedCleanHistory = false;
                    webView.clearHistory();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Alerts appear as toasts and are confirmed at once, so the page script continues
                // without a dialog.
                showToast(message);
                result.confirm();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Timber.d("openFileChooser: 3");
                // A still-pending callback is answered with null before it is replaced, so the
                // WebView is not left waiting on the older request.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                showSelectTypeGetImage(uploadMsg,FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Timber.d("onShowFileChooser: 4");
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = filePathCallback;
                showSelectTypeGetImage(filePathCallback,FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                // Returning true tells the WebView the request is handled and the stored callback
                // will be answered later.
                return true;
            }


        });

        Log.d("lmy","H5Activity loadUrl:"+url);
        mWebView.loadUrl(url);

    }


    /**
     * 选择图片上传方式  本地图库  /  拍照
     */
    private void showSelectTypeGetImage(final ValueCallback filePathCallback, final int type) {

        View view = View.inflate(this, R.layout.dialog_select_image, null);
        // The popup fills the screen, with a semi-transparent backdrop behind the choice sheet.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setFocusable(true);
        // 点击外部可关闭弹窗
        popupWindow.setOutsideTouchable(true);

        // 软键盘弹出时调整布局
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The popup is anchored to the first child of the activity's content view.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        final TextView cameraView = (TextView) view.findViewById(R.id.tv_camera);
        final TextView nativeView = (TextView) view.findViewById(R.id.tv_native);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_upload_cancel);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Without camera permission the pending callbacks are cancelled; no permission
                // request is made here.
                if (PermissionUtil.hasCameraPermission(H5Activity.this)) {
                    takeCameraPhoto();
                } else {
                    resetReceiveValue();
                }
            }
        });

        nativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The type picks between the multi-Uri and the single-Uri gallery paths.
                if(type == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                    openFileChooseImpleForAndroid(filePathCallback);
                } else if(type == FILECHOOSER_RESULTCODE) {
                    openFileChooserImpl(filePathCallback);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup and answers the pending callbacks so the page's file
                // input is released.
                popupWindow.dismiss();
                resetReceiveValue();
            }
        });

    }

    /**
     * 图片获取取消 处理方法
     */
    private void resetReceiveValue(){
        // The legacy callback receives Uri.EMPTY and the newer one receives null. Both fields are
        // cleared so the next chooser request starts fresh.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(Uri.EMPTY);
            mUploadMessage = null;
        }
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * 拍照 获取图片
     */

    public void takeCameraPhoto() {

        // 检查是否有相机
        PackageManager pm = this.getPackageManager();
        // Checks whether the device has any camera, front or back; a device without one gets a
        // toast and the pending callbacks are cancelled.
        boolean permission = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!permission) {

            Toast.makeText(this, "设备无摄像头", Toast.LENGTH_SHORT).show();
            resetReceiveValue();

            return;
        }

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The file name is fixed, so each capture overwrites the previous photo in DCIM.
        mFileFromCamera = new File(path, "ProductReview.jpg");
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputFileUri;

        // For target SDK above 23, a content Uri is built with FileProvider, using the package
        // name as the authority; otherwise a plain file Uri is passed to the camera app.
        if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {

            // 通过fileprovider创建一个content类型的Uri
            outputFileUri = FileProvider.getUriForFile(this, this.getPackageName(), mFileFromCamera);
        } else {
            outputFileUri = Uri.fromFile(mFileFromCamera);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri); // set the image file name
        // The result comes back in onActivityResult under REQUEST_FILE_CAMERA_CODE.
        startActivityForResult(intentCamera, REQUEST_FILE_CAMERA_CODE);

    }

    /**
     * 使用本地图库获取图片
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // The result comes back in onActivityResult under FILECHOOSER_RESULTCODE.
        startActivityForResult(i, FILECHOOSER_RESULTCODE);

    }

    private void openFileChooseImpleForAndroid(ValueCallback<Uri[]> uploadMsg) {
        Log.d("lmy","onenFileChooseImpleForAndroid");
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // The result comes back in onActivityResult under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
        startActivityForResult(i, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK cancels both pending callbacks.
        if (Activity.RESULT_OK == resultCode) {
            // Camera results always go to the else branch, because the photo is written to
            // EXTRA_OUTPUT and the returned intent may be null.
            if (intent != null && requestCode != REQUEST_FILE_CAMERA_CODE) {
                if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
                    Uri uri;
                    // Below API 24 the picked content Uri is converted to a path through
                    // CropUtils.getPath and rebuilt as a file Uri; from API 24 on the returned Uri
                    // is passed through as is.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.parse("file:///" + (CropUtils.getPath(H5Activity.this, intent.getData())));
                    } else {
                        uri = intent.getData();
                    }
                    // A null Uri is delivered as an empty array rather than as null.
                    mUploadMessageForAndroid5.onReceiveValue(uri == null ? new Uri[0] : new Uri[]{uri});
                    mUploadMessageForAndroid5 = null;
                } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {

                    Uri uri;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.parse("file:///" + (CropUtils.getPath(H5Activity.this, intent.getData())));
                    } else {
                        uri = intent.getData();
                    }
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }

            } else {
                // The camera branch runs only if the capture file was actually written.
                if (requestCode == REQUEST_FILE_CAMERA_CODE && mFileFromCamera != null && mFileFromCamera.exists()) {

                    String path = mFileFromCamera.getAbsolutePath();

                    // 新接口返回压缩后的照片，旧接口返回原图路径
                    final Uri uriLess = Uri.fromFile(ZpImageUtils.compressImage(this, path, 675, 900, 400));

                    if (mUploadMessage != null){
                        // The legacy callback receives the raw capture path parsed as a Uri, while
                        // the newer callback receives the compressed file.
                        mUploadMessage.onReceiveValue(Uri.parse(path));
                        mUploadMessage = null;
                    }
                    if (mUploadMessageForAndroid5 != null){
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{ uriLess});
                        mUploadMessageForAndroid5 = null;
                    }
                } else {
                    // Reached when the capture file is missing, or when a non-camera request
                    // returned a null intent.
                    resetReceiveValue();
                }
            }
        } else {
            resetReceiveValue();
        }
    }

    /**
     * 重写返回事件
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The history is read before the key is checked, so the index describes the WebView's
        // state at the moment of the key press.
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        int index = webBackForwardList.getCurrentIndex();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                if (index >=1  ){
                    String historyUrl=webBackForwardList.getItemAtIndex(index -1).getUrl();  //上一个页面的地址
                    // When the previous entry is an Alipay page, the screen closes instead of
                    // going back, so Back does not land on the payment page.
                    if (historyUrl.contains("mclient.alipay.com/")){
                        finish();
                    }else{
                        goBackInWebView();
                    }
                }else{
                    goBackInWebView();
                }
            } else {
                finish();
            }
            // The back key is always consumed here, so the default activity back handling never
            // runs.
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void updateJavascriptInterface(String pageUrl) {
        // Kept on H5 pages and on the site of the page this screen was opened with.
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
        // With no previous entry, the bridge is left unchanged and goBack has nothing to go back
        // to.
        if (history != null && history.getCurrentIndex() > 0) {
            updateJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
        }
        mWebView.goBack();
    }


    @Override
    protected void onDestroy() {
        // Removes the pending refresh runnable so it does not call into the WebView after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null){
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Downloads imgurl into the Download folder on external storage, off the main thread, and
     * shows the outcome as a toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String result;
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/Download");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String imgvalue = imgurl.substring(imgurl.lastIndexOf("."));

                // The file is named by the current time in milliseconds plus the extension, so
                // repeated saves do not overwrite each other.
                File file = new File(root + "/Download/" +  new Date().getTime() + imgvalue );

                InputStream inputStream = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                FileOutputStream outStream = null;
                try {
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20000);
                    // A status other than 200 returns a failure message with the code; the finally
                    // blocks still close and disconnect.
                    if (conn.getResponseCode() != 200)
                    {
                        return "保存失败！" + conn.getResponseCode();
                    }
                    inputStream = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    outStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1)
                    {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output, then the input, then disconnect,
                    // each one still running if an earlier close throws.
                    try {
                        if (outStream != null) outStream.close();
                    } finally {
                        try {
                            if (inputStream != null) inputStream.close();
                        } finally {
                            conn.disconnect();
                        }
                    }
                }
                result = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure, including a bad URL or a storage error, becomes a failure toast
                // instead of an exception.
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so the toast is shown from there.
            showToast(s);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent event) {
        // Only the REFRESH_UMONEY action is handled; all other events are ignored.
        if (event.action == EventConstant.REFRESH_UMONEY) {
            refreshUmoney();
        }
    }
    /**
     * Created when the activity is constructed, so its runnables run on that thread's looper.
     */
    private final Handler mHandler = new Handler();

    // 3秒后刷新U币
    private void refreshUmoney(){
        // Calls the page's getUbye function 3000 ms after the event arrives.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                callJavaScript("javascript:getUbye()");
            }
        }, 3000);   //3秒
    }

    private void callJavaScript(final String callJS) {
        // Posting to the WebView runs the call on its thread. API 19 and above use
        // evaluateJavascript and log the returned value; older versions load the javascript: URL
        // instead.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Timber.d("callJavaScript: evaluate: "+callJS);
                    mWebView.evaluateJavascript(callJS, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Timber.d("onReceiveValue: "+s);
                        }
                    });
                } else {
                    Timber.d("callJavaScript: loadUrl: "+callJS);
                    mWebView.loadUrl(callJS);
                }
            }
        });
    }
}
