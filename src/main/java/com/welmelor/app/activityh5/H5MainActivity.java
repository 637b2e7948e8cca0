/*
 * Hosts the app's main H5 page in a Tencent SDK WebView and links it to native services. On start
 * it fetches a cloud-call token, caches the door-station list and queues a JPush alias and tag
 * registration, then loads the main page URL with the welmelor bridge attached. EventBus messages,
 * handled on the main thread, make it reload the page or call page functions through
 * callJavaScript, some after a delay on mHandler. Image picks requested by the page come back
 * through onActivityResult to whichever upload callback was stored, and onDestroy clears mHandler
 * before destroying the WebView.
 */
package com.welmelor.app.activityh5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brirolor.call.CloudCall;
import com.brirolor.global.entity.ResultList;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.convert.JsonConvert;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.CropUtils;
import com.brirolor.global.util.SPUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.welmelor.app.R;
import com.welmelor.app.base.EventBaseActivity;
import com.welmelor.app.entity.EquipmentDoor;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class H5MainActivity extends EventBaseActivity {

    private WebView mWebView;
    private String url;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long mExitTime;//退出时间
    /**
     * Path appended to the H5 base URL for the main page; onKeyDown also uses base plus this path
     * to tell that the main page is showing.
     */
    private String H5URL_MAIN = "/main/indexApp";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_main;
    }

    /**
     * The three setups run before the WebView is looked up and none of them use mWebView; mHandler
     * already exists because field initializers run before any instance method.
     */
    @Override
    protected void initView() {
        // 初始化云之讯服务
        initYZXService();

        // 初始化门口机列表
        initDoorList();

        // 初始化极光推送
        bindJPush();

        mWebView = findViewById(R.id.wv);
    }

    @Override
    protected void initData() {
        // Page scripts reach JavaScriptInterface under the global name "welmelor"; it is registered
        // before the first loadUrl.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, mWebView), "welmelor");

        mWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooserImpl(uploadFile);
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                onenFileChooseImpleForAndroid(uploadFile);
                return true;
            }

            // 监听js的alert函数
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showToast(message);
                result.confirm();
                return true;
            }
        });

        // The final address is kept in url so that refresh() reloads exactly what was first
        // loaded.
        url = Utils.getH5Url(Utils.getH5BaseUrl() + H5URL_MAIN);
        Timber.d("initview: url: " + url);
        mWebView.loadUrl(url);
    }

    private void refresh() {
        Timber.d("refresh: ");
        mWebView.loadUrl(url);
    }

    /**
     * Pending callback from the page's file input on the older openFileChooser path; it is set
     * when the picker opens and cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes tell onActivityResult which pending callback a picker result belongs to.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public final static int PAYCODE = 3;

    /**
     * Both chooser paths open the system picker for images only and keep the WebView's callback in
     * a field until onActivityResult answers it.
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
        // A result counts as a pick only with RESULT_OK and a returned intent; anything else goes
        // to the cancel branch.
        if (RESULT_OK == resultCode && intent != null) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = Build.VERSION.SDK_INT < 24
                        ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData()))
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                // Clearing the field after answering means the callback gets exactly one value.
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5)
                    return;
                Uri uri = Build.VERSION.SDK_INT < 24
                        ? Uri.parse("file:///" + CropUtils.getPath(this, intent.getData()))
                        : intent.getData();
                // A null Uri is sent as an empty array so the page still gets an answer.
                mUploadMessageForAndroid5.onReceiveValue(uri == null ? new Uri[]{} : new Uri[]{uri});
                mUploadMessageForAndroid5 = null;
            }
        } else {
            // On cancel the page is still answered, with Uri.EMPTY or an empty array, and the
            // callback is dropped.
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
    protected void onDestroy() {
        // Dropping every queued message and runnable stops a pending alias retry or a delayed
        // getUbye call from running against a destroyed WebView.
        mHandler.removeCallbacksAndMessages(null);
        // 移除view释放内存
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String tempUrl = mWebView.getUrl();
            // On the main page back never walks the WebView history; it asks for a second press
            // within 2000 ms and then finishes this activity only. Example: with mExitTime 0, a
            // press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is 1500 ms
            // later, so finish() runs.
            if (tempUrl != null && tempUrl.contains(Utils.getH5BaseUrl() + H5URL_MAIN)) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    showToast(R.string.press_again_once_exit);
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    showToast(R.string.press_again_once_exit);
                    mExitTime = System.currentTimeMillis();
                } else {
                    // 使用AppManager退出该应用
                    AppManager.getInstance().finishAllActivity();
                }
            }
            // Returning true consumes the back key in every branch, so the default handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Actions not listed are ignored. Head image and nickname changes both push image and name
     * into the page, while the community and main refresh actions and the numeric action 105 all
     * reload url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent event) {
        switch (event.action) {
            case EventConstant.REFRESH_HEADIMAGE:
                refreshWebMine(event.image, event.name);
                break;
            case EventConstant.REFRESH_COMMUNITY:
                refresh();
                break;
            case EventConstant.REFRESH_NICKNAME:
                refreshWebMine(event.image, event.name);
                break;
            case EventConstant.REFRESH_H5MAIN:
                refresh();
                break;
            case 105:
                refresh();
                break;
            case EventConstant.REFRESH_UMONEY:
                refreshUmoney();
                break;
        }
    }

    private void refreshUmoney() {
        // The call is posted to mHandler, which runs on the main thread. The call
        // fires 3000 ms later.
        mHandler.postDelayed(new Runnable() {
            // getUbye is called on the page, and callJavaScript then reloads it.
            public void run() {
                callJavaScript("javascript:getUbye()");
            }
        }, 3000);
    }

    private void refreshWebMine(String image, String name) {
        // Builds a JavaScript call with both values as single-quoted string arguments, each
        // escaped first.
        callJavaScript("javascript:refreshHeadImage('" + escapeJs(image) + "','" + escapeJs(name) + "')");
    }

    /**
     * 转义单引号字符串字面量中的特殊字符
     */
    private static String escapeJs(String value) {
        // A null value is returned as null, which string concatenation turns into the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added before each quote would itself be doubled. Example: a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void callJavaScript(final String callJS) {
        // Posting to the WebView runs the script on its thread whatever thread the caller is on.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // From KitKat the script runs through evaluateJavascript and the page is reloaded
                // only once its result arrives; earlier versions load it as a javascript: URL and
                // reload straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Timber.d("callJavaScript: evaluate: " + callJS);
                    mWebView.evaluateJavascript(callJS, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Timber.d("onReceiveValue: " + value);
                            mWebView.reload();
                        }
                    });
                } else {
                    Timber.d("callJavaScript: loadUrl: " + callJS);
                    mWebView.loadUrl(callJS);
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * 初始化云之讯服务
     */
    private void initYZXService() {
        OkHttpRequest.getYZXToken(new JsonCallback<ResultString>() {
            @Override
            public void onSuccess(ResultString resultString, Call call, Response response) {
                // The token is stored under yzxToken and used to connect CloudCall only when the
                // result code passes Utils.isState and the data is not empty; otherwise nothing is
                // stored.
                if (Utils.isState(resultString.getResultCode()) && !TextUtils.isEmpty(resultString.getData())) {
                    String token = resultString.getData();
                    SPUtils.get().putString("yzxToken", token);
                    Timber.d("onSuccess: " + token);
                    CloudCall.connect(token);
                } else {
                    Timber.d("onSuccess: 云之讯子账号为空");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Timber.d("onError: 云之讯获取token失败");
            }
        });
    }

    /**
     * 初始化门口机列表
     */
    private void initDoorList() {
        OkHttpRequest.getEquipmentList(this, new JsonCallback<ResultList<EquipmentDoor>>() {
            @Override
            public void onSuccess(ResultList<EquipmentDoor> resultList, Call call, Response response) {
                // The list and the time it was cached are stored only when the code passes and the
                // list is not empty, so an empty reply keeps any earlier cache.
                if (Utils.isState(resultList.getResultCode())) {
                    List<EquipmentDoor> equipmentDoors = resultList.getData();
                    if (Utils.isListNotNull(equipmentDoors)) {
                        Timber.d("onResponse: 缓存门口机列表");
                        SPUtils.get().put("equipmentTime", System.currentTimeMillis());
                        SPUtils.get().putString("equipment", JsonConvert.toJson(equipmentDoors));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                e.printStackTrace();
                Timber.d("onError: 获取门口机列表失败");
            }
        });
    }

    /**
     * What code that makes mHandler apply the JPush alias and tags.
     */
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * Receives JPush's answer to setAliasAndTags; code 0 is logged as success.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Timber.i("Set tag and alias success");
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    Timber.i("Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Only code 6002 is retried, 60000 ms later, by sending MSG_SET_ALIAS again.
                    // Each further 6002 schedules another retry until the activity is destroyed,
                    // while other non-zero codes are only logged.
                    if (!isDestroyed()) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS), 1000 * 60);
                    }
                    break;
                default:
                    Timber.e("Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Created with no looper argument, so it is bound to the thread that creates the activity; it
     * serves MSG_SET_ALIAS, carries the delayed runnables, and is cleared in onDestroy.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    Timber.d("Set alias in handler.");
                    // 设置 tag
                    Set<String> tags = new HashSet<>();
                    // Alias and tags are read from SessionCache when the message runs, so each
                    // retry uses the current user, which must be set by then.
                    UserInfo userInfo = SessionCache.get().getUserInfo();
                    // Three tags are set, each prefixed with its field name so values from
                    // different fields stay distinct.
                    tags.add("account_" + userInfo.getAccount());
                    tags.add("comId_" + userInfo.getComId());
                    tags.add("isNewUser_" + userInfo.getIsNewUser());
                    JPushInterface.setAliasAndTags(getApplicationContext(), userInfo.getAccount(), tags, mAliasCallback);
                    break;
                default:
                    Timber.i("Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 绑定极光推送
     */
    private void bindJPush() {
        // The first attempt goes through mHandler like the 60-second retries, so both share one
        // code path; it runs after initView returns control to the looper.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
        // Push is resumed when it had been stopped, alongside the alias registration.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
            Timber.d("setJPushAlias: resumePush");
        }
    }
}
