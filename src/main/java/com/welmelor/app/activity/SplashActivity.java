/*
 * Splash page that shows the privacy dialog until the user agrees and records the agreement in its
 * own preferences file. Once agreed, start initialises the SDKs at most once per Application, then
 * either tries an automatic login with the saved resident session or goes to the login page. The
 * automatic login asks for the home page configuration and opens the main page only when the
 * result is valid, otherwise it goes to login.
 */
package com.welmelor.app.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.util.SPUtils;
import com.google.gson.Gson;
import com.welmelor.app.MyApplication;
import com.welmelor.app.PrivacyDialog;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.NavigationBean;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.page.main.MainActivity;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 启动页。第一次启动先征得用户同意隐私政策（不同意就退出）；同意后初始化各 SDK，
 * 有保存的住户登录信息时直接取首页配置进入主页，否则进入登录页。
 */
public class SplashActivity extends BaseActivity {

    /** 同意记录单独存放：退出登录会清空 SPUtils 的全部数据 */
    private static final String PREFS_PRIVACY = "privacy";
    /**
     * The flag under this key is written only when the user confirms the dialog.
     */
    private static final String KEY_AGREED = "agreed";
    private static final String URL_AGREEMENT = "https://policy.example/uhome/agreement.html";
    private static final String URL_PRIVACY = "https://policy.example/uhome/privacy.html";

    /** initSDK 每个进程（Application）只做一次（退出登录后回到本页不再重复初始化） */
    private static Application sdkInitializedFor;

    private PrivacyDialog privacyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        final SharedPreferences prefs = getSharedPreferences(PREFS_PRIVACY, Context.MODE_PRIVATE);
        // An earlier agreement skips the dialog entirely.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            start();
            return;
        }
        privacyDialog = new PrivacyDialog(this, new PrivacyDialog.OnPrivacyListener() {
            @Override
            public void onCancel() {
                // Declining closes the page before any SDK has been initialised.
                privacyDialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                // The agreement is recorded before start runs, so the next launch skips the
                // dialog.
                prefs.edit().putBoolean(KEY_AGREED, true).apply();
                privacyDialog.dismiss();
                start();
            }

            @Override
            public void onClickUserAgreement() {
                openH5(URL_AGREEMENT);
            }

            @Override
            public void onClickPrivacyPolicy() {
                openH5(URL_PRIVACY);
            }
        });
        // Not cancelable, so the back key cannot dismiss it without a choice.
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    /**
     * The page to show is passed to H5Activity under the "url" key.
     */
    private void openH5(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startActivity(H5Activity.class, bundle);
    }

    private void start() {
        // Compared with the current Application, so a new process, which has a new Application,
        // initialises again.
        if (sdkInitializedFor != getApplication()) {
            sdkInitializedFor = getApplication();
            MyApplication.getInstance().initSDK();
        }
        if (hasResidentSession()) {
            autoLogin(SessionCache.get().getAccount());
        } else {
            toLogin();
        }
    }

    /**
     * 上次以住户（新账号）身份登录成功，且账号、令牌、用户信息都还在。
     */
    private boolean hasResidentSession() {
        // All five checks must hold; an old-account flag or an account type other than 0 sends the
        // user to login.
        return !TextUtils.isEmpty(SessionCache.get().getAccount())
                && !TextUtils.isEmpty(SessionCache.get().getAccessToken())
                && !TextUtils.isEmpty(SPUtils.get().getString("userInfo"))
                && !SPUtils.get().getBoolean("oldAccount")
                && com.brirolor.mobileapi.utils.SessionCache.get().getCurAccountType() == 0;
    }

    /**
     * 用保存的令牌取首页配置：令牌仍有效且导航栏是 2 或 4 项时进入主页，否则重新登录。
     */
    private void autoLogin(String account) {
        OkHttpRequest.getMainIndex(this, account, new JsonCallback<ResultObj<NavigationBean>>() {
            @Override
            public void onSuccess(ResultObj<NavigationBean> result, Call call, Response response) {
                NavigationBean bean = result.getData();
                // The result code must pass, and the navigation bar must have exactly 2 or 4
                // items: 4 opens the main page, while 3 or an empty list goes to login.
                if (Utils.isState(result.getResultCode()) && bean != null && Utils.isListNotNull(bean.getNavBars())
                        && (bean.getNavBars().size() == 2 || bean.getNavBars().size() == 4)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isZigbee", SessionCache.get().isZigbee());
                    // The navigation bars go to the main page as a JSON string, because the bundle
                    // only carries simple values.
                    bundle.putString("navigationBar", new Gson().toJson(bean.getNavBars()));
                    bundle.putString("idnName", result.getIdnName());
                    startActivity(MainActivity.class, bundle);
                    // The splash page is closed so that back from the main page does not return to
                    // it.
                    finish();
                } else {
                    toLogin();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Any request error goes to login, with no retry.
                toLogin();
            }
        });
    }

    private void toLogin() {
        startActivity(LoginActivity.class);
        // Closing the splash page keeps it out of the back stack behind the login page.
        finish();
    }
}
