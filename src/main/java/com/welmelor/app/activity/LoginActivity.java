/*
 * A login screen that checks the typed account and password and runs a chain of asynchronous
 * requests, then opens one of several main screens. login() asks loginToGetToken for an access
 * token; in user mode getUserInfo, loginUjia, getGatewayConfig, checkIsSiweiDls and getMainIndex
 * run in turn, and in security mode getSecurityInfo runs instead. When the token server reports an
 * unknown user name, the flow moves to loginUjia or securityLoginHaiNa. When that loginUjia fails,
 * it moves on to loginPubCloud, loginHaiNa and getThirdAccount, which loop back into loginUjia.
 * The steps share the isUserLogin mode, uAccount, isZigbee and mCreateTime, as well as two
 * separate SessionCache singletons: the global one and the mobileapi one.
 */
package com.welmelor.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.cymenia.cloudparking.ui.view.ClearEditText;
import com.orhanobut.logger.Logger;
import com.brirolor.call.Account;
import com.brirolor.call.CloudCall;
import com.brirolor.call.CloudCallService;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.utils.AndroidBug5497Workaround;
import com.brirolor.global.Config;
import com.brirolor.global.Constants;
import com.brirolor.global.bean.result.ResultData;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.MD5Utils;
import com.brirolor.global.util.SPUtils;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.process.TcLoginProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.smartentryapi.api.SecurityEntryApi;
import com.brirolor.smartentryapi.entity.SecurityLoginBean;
import com.tencent.smtt.sdk.QbSdk;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.activityh5.H5MainActivity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.AccessToken;
import com.welmelor.app.entity.GatewayInfo;
import com.welmelor.app.entity.Navigation;
import com.welmelor.app.entity.NavigationBean;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.page.haina.HaiNaMainActivity;
import com.welmelor.app.page.haina.SecurityMainActivity;
import com.welmelor.app.page.haina5k.Main5kActivity;
import com.welmelor.app.page.main.MainActivity;
import com.welmelor.app.utils.CleanUtils;
import com.welmelor.app.utils.NetWorkUtil;
import com.welmelor.app.utils.Utils;
import com.brirolor.global.util.TimeUtil;

import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Call;

import okio.BufferedSource;

import qiu.niorgai.StatusBarCompat;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {


    private ClearEditText et_login_name;
    private ClearEditText et_login_pwd;
    private TextView tv_forget;
    /**
     * Label that toggles between user login and security login; its text always names the mode you
     * would switch to.
     */
    private TextView tv_tpye;
    private Button btn_login;
    /**
     * Trimmed account text captured by the most recent login() call.
     */
    private String account;
    private CheckBox ckb_agree;
    /**
     * 是否使用用户登录
     */
    private boolean isUserLogin = true;

    /**
     * Set by getGatewayConfig, then saved in the global SessionCache and passed to MainActivity in
     * the launch bundle.
     */
    private boolean isZigbee;
    /**
     * Read from the launching intent's extras in initBundle; when true, logout clears the push,
     * call and session state.
     */
    private boolean isLogout;
    /**
     * When true, initData starts login() straight away instead of waiting for the button.
     */
    private boolean isSwitchCommunity;
    /**
     * Sent with the loginUjia request together with lat.
     */
    private String lng;
    private String lat;
    /**
     * Account id of the matching third-party entry, stored by checkHasThirdAccount and read by
     * getThirdAccount.
     */
    private String uAccount;
    /**
     * Set at the start of initView. The later postDelayed calls pass it with 2000 to
     * TimeUtil.getDelayDifference to get the delay before the main screen opens.
     */
    private long mCreateTime;
    private TextView tv_policy;
    private TextView tv_agreement;
    public static final int REQUEST_BIND_COMMUNITY = 0x33;

    /**
     * Both flags are read only when a saved bundle is present: isSwitchCommunity from the bundle
     * itself and isLogout from the activity's intent extras.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        if (bundle != null) {
            isSwitchCommunity = bundle.getBoolean("isSwitchCommunity", false);
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            isLogout = extras.getBoolean("isLogout", false);
        }
        // Runs on every path. With false it does no cleanup and only finishes the other
        // activities.
        logout(isLogout);
    }

    /**
     * When needLogout is true, shuts down cloud calling, clears push notifications, stops push if
     * it is running, clears both session caches, deletes local data (databases excepted) and
     * clears the WebView cache.
     */
    private void logout(boolean needLogout) {
        if (needLogout) {
            Timber.d("logout: ");
            CloudCall.uninit();
            //极光推送清除通知并停止推送服务
            JPushInterface.clearAllNotifications(getApplicationContext());
            if (!JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.stopPush(getApplicationContext());
            }
            //退出登录清除本地保存的相关数据
            SessionCache.get().logout();
            com.brirolor.mobileapi.utils.SessionCache.get().logout();
            CleanUtils.cleanDataExceptDb(getApplicationContext());
            QbSdk.clearAllWebViewCache(getApplicationContext(), true);
        }
        // Called whether or not cleanup ran, so opening this screen always asks AppManager to
        // close the other activities.
        AppManager.getInstance().finishOtherActivity(LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Captured first so that the navigation delays in the login callbacks are measured from
        // the moment the view was set up.
        mCreateTime = System.currentTimeMillis();
        AndroidBug5497Workaround.assistActivity(this, true);
        StatusBarCompat.translucentStatusBar(this, true);
        et_login_name = findViewById(R.id.et_login_name);
        // The same Utils.inputFilter is applied to both the name field and the password field.
        et_login_name.setFilters(new InputFilter[]{Utils.inputFilter()});
        et_login_pwd = findViewById(R.id.et_login_pwd);
        et_login_pwd.setFilters(new InputFilter[]{Utils.inputFilter()});
        tv_forget = findViewById(R.id.tv_login_forgetpwd);
        tv_forget.setOnClickListener(this);
        tv_tpye = findViewById(R.id.tv_login_type);
        tv_tpye.setOnClickListener(this);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_policy = findViewById(R.id.tv_policy);
        tv_policy.setOnClickListener(this);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        ckb_agree = findViewById(R.id.ckb_agree);
        // Blocks taps on the login button while the agreement box is unchecked. login() checks the
        // box again by itself, so calls that do not come from the button are also held back.
        ckb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_login.setClickable(true);
                } else {
                    btn_login.setClickable(false);
                }
            }
        });
    }

    /**
     * Fills the name field with the last saved account and puts the cursor at its end. If
     * switching community, it logs in before initLoginType runs, so that login() sees isUserLogin
     * at its default of true.
     */
    @Override
    protected void initData() {
        startLocate();
        String lastAccount = SessionCache.get().getAccount();
        et_login_name.setText(lastAccount);
        et_login_name.setSelection(lastAccount.length());
        if (isSwitchCommunity) {
            login();
        }
        initLoginType();
    }

    /**
     * 初始化登录类型
     */
    private void initLoginType() {
        // Maps the stored account type to a mode. 0 means user login, 1 means security login, and
        // any other value falls back to user login.
        int type = com.brirolor.mobileapi.utils.SessionCache.get().getCurAccountType();
        switch (type) {
            case 0:
                isUserLogin = true;
                break;
            case 1:
                isUserLogin = false;
                break;
            default:
                isUserLogin = true;
                break;
        }
        // Refreshes the labels for the chosen mode. This also empties the password field.
        changeLoginType();
    }

    @Override
    protected void onXmlClick(View view) {
        // Branches on the id of the clicked view, covering the five views that initView registers
        // with this activity as their listener.
        int i = view.getId();
        if (i == R.id.tv_login_forgetpwd) {
            // Opens the account check screen with the trimmed name text passed as defaultAccount.
            startActivity(new Intent(LoginActivity.this, CheckAccountActivity.class)
                    .putExtra("defaultAccount", et_login_name.getText().toString().trim()));
        } else if (i == R.id.btn_login) {
            login();
        } else if (i == R.id.tv_login_type) {
            // Flips between user and security mode. changeLoginType then relabels the views and
            // clears the typed password.
            isUserLogin = !isUserLogin;

            changeLoginType();
        } else if (i == R.id.tv_policy) {
            // The policy and agreement links both open H5Activity, with the page address passed
            // under the "url" key.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://policy.example/uhome/privacy.html ");
            startActivity(H5Activity.class, bundle);
        } else if (i == R.id.tv_agreement) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://policy.example/uhome/agreement.html");
            startActivity(H5Activity.class, bundle);
        }
    }

    /**
     * 显示选择用户类型对话框
     */
    private void showSelectUserTypeDialog() {
        // Shows the user types from forgot_pwd_user_type_array. Choosing index 1 opens
        // ForgetPwdActivity with isHaiNaUser true, and any other index opens it with false.
        String[] types = getResources().getStringArray(R.array.forgot_pwd_user_type_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
        builder.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class)
                        .putExtra("defaultAccount", et_login_name.getText().toString().trim())
                        .putExtra("isHaiNaUser", which == 1));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The checks run in order: empty account, then empty password, then the unchecked agreement.
     * The first one that fails shows a toast, focuses the field where relevant, and stops.
     */
    private void login() {
        account = et_login_name.getText().toString().trim();
        String pwd = et_login_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.zhang_hao_bu_neng_wei_kong);
            et_login_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.mi_ma_bu_neng_wei_kong);
            et_login_pwd.requestFocus();
            return;
        }
        if (!ckb_agree.isChecked()) {
            showToast(R.string.hint_agree);
            return;
        }
        // The mobileapi session is cleared before the new attempt, so values from an earlier login
        // cannot leak into this one.
        com.brirolor.mobileapi.utils.SessionCache.get().logout();
        // An uppercase MD5 digest of the typed password is saved under "userInputPwd" before any
        // request is sent.
        SPUtils.get().put("userInputPwd", MD5Utils.str2MD5Up(pwd));
        // Only the grant type differs between the two modes: "password" for users and
        // "uhome_password_role_guard" for security. isCheck is true here, which is what later
        // allows loginUjia to fall back to loginPubCloud.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            if (isUserLogin) {
                loginToGetToken(true, account, pwd, "password");
            } else {
                loginToGetToken(true, account, pwd, "uhome_password_role_guard");
            }
        } else {
            showToast(R.string.alert_no_network_title);
        }
    }

    /**
     * 公有云登录，成功后继续登录私有云
     *
     * @param account
     * @param pwd
     */
    private void loginPubCloud(final String account, final String pwd) {
        // Shows progress and logs in to the public cloud. On success it stores the result in the
        // mobileapi session and continues with loginHaiNa. On any failure it hides progress and
        // shows the server message, or an empty string when none is present.
        showProgressDialog();
        PublicApi.toLogin(account, pwd).enqueue(new Callback<ResultObj<Login>>() {
            @Override
            public void onResponse(RequestCall<ResultObj<Login>> call, Response<ResultObj<Login>> response) {
                if (response != null && response.isSuccessful()) {
                    ResultObj<Login> result = response.body();
                    if (result != null && result.isState()) {
                        // The public login result has to be in the session before loginHaiNa
                        // starts, because loginHaiNa goes straight on to the private cloud login.
                        com.brirolor.mobileapi.utils.SessionCache.get().loginPubSuccessful(result.getData(), account, pwd);
                        Log.i("LoginFlow", "result.getData():" + result.getData().toString());
                        result.getData().getPrivateHost().trim();
                        loginHaiNa(account, pwd);
                    } else {
                        hideProgressDialog();
                        showToast(result != null ? result.getMsg() : "");
                    }
                } else {
                    hideProgressDialog();
                    showToast(response != null ? response.message() : "");
                }
            }

            @Override
            public void onFailure(RequestCall<ResultObj<Login>> call, Throwable throwable) {
                hideProgressDialog();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * 安防登录
     */
    private void securityLoginHaiNa(final String account, final String pwd) {
        // Reached only when the token server rejects the user name while in security mode. It
        // points the private and security APIs at test or production hosts according to
        // PublicApi.isDebugMode, marks the session as a security login, and then sends the login
        // request.
        try {
            PrivateApi.initPri(PublicApi.isDebugMode() ? "https://pricloud-test.example" : "https://pricloud.example");
            SecurityEntryApi.init(PublicApi.isDebugMode() ? "https://rke-test.example" : "https://rke.example");
            com.brirolor.mobileapi.utils.SessionCache.get().setSecurityLogin();
            SecurityEntryApi.Login(account, pwd).enqueue(new Callback<ResultObj<SecurityLoginBean>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                    // Progress is shown again here because loginToGetToken's error handler hid it
                    // before calling this method.
                    showProgressDialog();
                    ResultObj<SecurityLoginBean> result = response.body();
                    if (result != null && result.isState()) {
                        Logger.t(TAG).i("onResponse: loginSecurity successful");
                        SecurityLoginBean data = result.getData();
                        SecurityLoginBean.DGuardHouse guard = data.getGuardHouse();
                        boolean audited = guard.isAudited();
                        // Only an audited guard house may continue. Otherwise progress is hidden
                        // and the approval-failed message is shown.
                        if (audited) {
                            com.brirolor.mobileapi.utils.SessionCache.get().loginSecuritySuccessful(data, account, pwd);
                            checkPermissions(Config.YZX_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                                @Override
                                public void onAllow() {
                                    // Once the permissions are granted, the guard's talk and YZX
                                    // credentials are serialised to JSON for CloudCallService,
                                    // video preview is enabled, and the call service connects.
                                    Account accountInfo = new Account();
                                    accountInfo.setAccount(guard.getTalkAccount());
                                    accountInfo.setPassWord(guard.getTalkPassword());
                                    accountInfo.setYzxOpenName(guard.getYZX_UserID());
                                    accountInfo.setYzxOpenPwd(guard.getYZX_PWD());
                                    CloudCallService.initConfig(new Gson().toJson(accountInfo));
                                    CloudCall.openVideoPreview(getApplicationContext(), true);
                                    CloudCall.connect();
                                    Logger.t(TAG).d("initSmartEntry: CloudCall.connect()");
                                }

                                @Override
                                public void onReject() {
                                    Toast.makeText(getApplicationContext(), "拒绝权限，无法使用云对讲功能", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // Navigation is posted outside the permission listener, so
                            // SecurityMainActivity opens after the delay whether the permissions
                            // are allowed or rejected.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(LoginActivity.this, SecurityMainActivity.class));
                                    finish();
                                }
                            }, TimeUtil.getDelayDifference(mCreateTime, 2000));
                        } else {
                            hideProgressDialog();
                            showToast(R.string.account_approval_failed);
                        }
                    } else if (result != null && !result.isState()) {
                        Logger.t(TAG).i("loginSecurity onResponse: result is " + result.getMsg());
                        hideProgressDialog();
                        showToast(result.getMsg());
                    } else {
                        Logger.t(TAG).i("loginSecurity onResponse: result is null");
                        hideProgressDialog();
                        showToast(R.string.login_failure);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable throwable) {
                    Logger.t(TAG).i("loginSecurity onFailure:" + throwable.getMessage());
                    throwable.printStackTrace();
                    hideProgressDialog();
                    showToast(throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            showToast(e.getMessage());
        }
    }

    /**
     * 进行私有云登录
     *
     * @param account
     * @param pwd
     */
    public void loginHaiNa(final String account, final String pwd) {
        // Logs in to the private cloud through TcLoginProcess using retry count 3. Error code 10
        // asks the user to download the newest app, and any other error shows the private cloud
        // failure with the message. On success the session is marked as a house login and
        // getThirdAccount runs. The unlock callbacks are left empty.
        TcLoginProcess tcLoginProcess = new TcLoginProcess(new TcProcessCallback() {
            @Override
            public void onError(int stateCode, String message) {
                hideProgressDialog();
                if (stateCode == 10) {
                    showToast("请下载最新版APP！");
                } else {
                    showToast("私有云登录失败," + message);
                }
            }

            @Override
            public void onSuccessful() {
                Log.i("LoginFlow", "手动登陆，登陆海纳平台成功！");
                com.brirolor.mobileapi.utils.SessionCache.get().setHouseLogin();
                getThirdAccount();
            }

            @Override
            public void onUnlockSuccessful() {

            }

            @Override
            public void onUnlockFail(int stateCode, String message) {

            }
        });
        // The host is the test or production private cloud, chosen by PublicApi.isDebugMode.
        tcLoginProcess.loginPri(PublicApi.isDebugMode() ? "http://pricloud-test.example" : "http://pricloud.example", account, pwd, 3);
    }

    public void loginOtherPri(final String priUrl, final String account, final String pwd) {
        // Same private cloud login as loginHaiNa but against the given priUrl. On success it opens
        // HaiNaMainActivity directly and skips the third-party account check.
        TcLoginProcess tcLoginProcess = new TcLoginProcess(new TcProcessCallback() {
            @Override
            public void onError(int stateCode, String message) {
                hideProgressDialog();
                showToast("私有云登录失败！" + message);
            }

            @Override
            public void onSuccessful() {
                Log.i("LoginFlow", "手动登陆，登陆其他私有云平台成功！私有云平台地址：" + priUrl);
                com.brirolor.mobileapi.utils.SessionCache.get().setHouseLogin();
                startActivity(new Intent(LoginActivity.this, HaiNaMainActivity.class));
                finish();
            }

            @Override
            public void onUnlockSuccessful() {

            }

            @Override
            public void onUnlockFail(int stateCode, String message) {

            }
        });
        tcLoginProcess.loginPri(priUrl, account, pwd, 3);
    }

    /**
     * 获取第三方登陆账号
     */
    private void getThirdAccount() {
        Log.i("LoginFlow", "手动登陆，开始获取第三方登陆账号！");
        // Asks for third-party accounts of type 9, using the mobileapi session token. Progress is
        // hidden as soon as any response arrives. A response that is not successful ends the flow
        // with no toast.
        PrivateApi.getThirdAccount(com.brirolor.mobileapi.utils.SessionCache.get().getToken(), 9)
                .enqueue(new Callback<ResultList<HouseThirdAccount>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<HouseThirdAccount>> call, Response<ResultList<HouseThirdAccount>> response) {
                        hideProgressDialog();
                        if (response.isSuccessful()) {
                            List<HouseThirdAccount> list = response.body().getData();
                            boolean has = checkHasThirdAccount(list);
                            // A matching account found by checkHasThirdAccount leads to loginUjia
                            // with uAccount and user type "1". isCheck is false, so a failure
                            // there cannot loop back into loginPubCloud.
                            if (has) {
                                if (!TextUtils.isEmpty(uAccount)) {
                                    Log.i("LoginFlow", "手动登陆，开始登陆U家！");
                                    loginUjia(false, uAccount, "UJIA_THIRD_ACCOUNT_SECRET", "1");
                                }
                            } else {
                                // With no match, a U家 account cached in SPUtils under the current
                                // account name is registered through addThirdAccount. With no
                                // cached value, HaiNaMainActivity opens.
                                if (!TextUtils.isEmpty(SPUtils.get().getString(com.brirolor.mobileapi.utils.SessionCache.get().getAccount()))) {
                                    addThirdAccount(SPUtils.get().getString(com.brirolor.mobileapi.utils.SessionCache.get().getAccount()));
                                } else {
                                    Log.i("LoginFlow", "手动登陆，第三方账号检测失败，且没有缓存U家账号，跳转注册U家账号！");
                                    startActivity(new Intent(LoginActivity.this, HaiNaMainActivity.class));
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<HouseThirdAccount>> call, Throwable t) {
                        hideProgressDialog();
                        showToast(t.toString());
                        Log.e("LoginFlow", "getThirdAccount throwable.toString()" + t.toString());
                    }
                });
    }

    private void addThirdAccount(final String uhomeAccount) {
        // Registers uhomeAccount as a type-9 third-party account for the current house, which
        // comes from the mobileapi session.
        String houseID = com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getID();
        PrivateApi.addThirdAccount(com.brirolor.mobileapi.utils.SessionCache.get().getToken(), houseID, 9, uhomeAccount, "UJIA_THIRD_ACCOUNT_SECRET").enqueue(new Callback<ResultObj<HouseThirdAccount>>() {
            @Override
            public void onResponse(RequestCall<ResultObj<HouseThirdAccount>> call, Response<ResultObj<HouseThirdAccount>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isState()) {
                    // The cached entry is removed only after the server accepts it, so a failed
                    // add leaves it to be tried on the next login.
                    SPUtils.get().remove(com.brirolor.mobileapi.utils.SessionCache.get().getAccount());
                    loginUjia(false, uhomeAccount, "UJIA_THIRD_ACCOUNT_SECRET", "1");
                } else {
                    showToast("添加第三方账号失败");
                }
            }

            @Override
            public void onFailure(RequestCall<ResultObj<HouseThirdAccount>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /**
     * 检查是否有uhome第三方账号
     *
     * @param list
     * @return
     */
    private boolean checkHasThirdAccount(List<HouseThirdAccount> list) {
        // Returns true for the first entry of type 9 that has a non-empty account id and an
        // account JSON equal to the constant, and stores that id in uAccount. For example, with
        // entries (9, "", constant) and (9, "abc", constant), the first is skipped and uAccount
        // becomes "abc". A null or empty list returns false.
        if (list != null && list.size() > 0) {
            for (HouseThirdAccount houseThirdAccount : list) {
                Log.i("LoginFlow", "houseThirdAccount:" + houseThirdAccount.toString());
                if (houseThirdAccount.getThirdType() == 9 && !TextUtils.isEmpty(houseThirdAccount.getAccountID())
                        && TextUtils.equals(houseThirdAccount.getAccountJson(), "UJIA_THIRD_ACCOUNT_SECRET")) {
                    uAccount = houseThirdAccount.getAccountID();
                    Log.i("LoginFlow", "手动登陆，第三方账号检测成功！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In user mode the switch label offers security mode, the button shows the user label and
     * "forgot password" is visible. Security mode reverses both labels and hides "forgot
     * password". The password field is cleared in both cases.
     */
    private void changeLoginType() {
        if (isUserLogin) {
            tv_tpye.setText(R.string.login_type_change_security);
            btn_login.setText(R.string.login_type_change_user);
            tv_forget.setVisibility(View.VISIBLE);
        } else {
            tv_tpye.setText(R.string.login_type_change_user);
            btn_login.setText(R.string.login_type_change_security);
            tv_forget.setVisibility(View.GONE);
        }
        et_login_pwd.setText("");
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the base class tears down the activity.
        stopLocate();
        super.onDestroy();
    }

    public void startLocate() {
    }

    public void stopLocate() {
    }

    private void loginToGetToken(final boolean isCheck, final String account, final String pwd, final String loginType) {
        // Requests an access token with the given grant type. onBefore shows progress, which stays
        // up across the chained steps until a step that ends the flow hides it.
        OkHttpRequest.getAccessToken(this, account, pwd, loginType, new JsonCallback<AccessToken>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AccessToken result, Call call, okhttp3.Response response) {
                // Success needs HTTP 200, a non-null result and a non-empty token. Anything else
                // hides progress and shows the generic login failure.
                if (response.code() == 200 && result != null && !TextUtils.isEmpty(result.getAccess_token())) {
                    SessionCache.get().setAccessToken(result.getAccess_token());
                    SPUtils.get().putBoolean("oldAccount", false);
                    // The role claim is read from the token. Because the test is substring
                    // containment, a role such as "X_UHOME_USER_5K" also marks the user as 5K.
                    String role = Utils.getAccessTokenItem(result.getAccess_token(), "role");
                    Utils.getAccessTokenItem(result.getAccess_token(), "name");
                    if (role != null && role.contains("UHOME_USER_5K")) {
                        com.brirolor.mobileapi.utils.SessionCache.get().setIs5Kuser(true);
                    } else {
                        com.brirolor.mobileapi.utils.SessionCache.get().setIs5Kuser(false);
                    }
                    // The mode is read from the field when the response arrives, not captured when
                    // login() ran.
                    if (isUserLogin) {
                        com.brirolor.mobileapi.utils.SessionCache.get().setHouseLogin();
                        getUserInfo(account, pwd);
                    } else {
                        com.brirolor.mobileapi.utils.SessionCache.get().setSecurityLogin();
                        getSecurityInfo(account, pwd);
                    }
                } else {
                    hideProgressDialog();
                    showToast(R.string.login_failure);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                hideProgressDialog();
                try {
                    // Asks the source for up to Long.MAX_VALUE bytes so the whole error body is
                    // buffered. A clone of the buffer is read so the original stays unconsumed.
                    BufferedSource source = response.body().source();
                    source.request(Long.MAX_VALUE);
                    String res = source.buffer().clone().readString(Charset.forName("UTF-8"));
                    // This check must come before the "invalid_username" one, because
                    // "invalid_username_or_password" contains that text too. Tested second, a
                    // wrong password would be treated as an old account.
                    if (res.contains("invalid_username_or_password")) {
                        showToast("用户名或密码不正确");
                        hideProgressDialog();
                    } else if (res.contains("invalid_username")) {
                        // An unknown name is handled as an old account. User mode falls back to
                        // loginUjia with type "1" and the caller's isCheck, and security mode
                        // falls back to securityLoginHaiNa.
                        SPUtils.get().putBoolean("oldAccount", true);
                        if (isUserLogin) {
                            loginUjia(isCheck, account, pwd, "1");
                        } else {
                            securityLoginHaiNa(account, pwd);
                        }
                    } else {
                        showToast("服务器数据异常!");
                    }
                } catch (Exception ex) {
                    hideProgressDialog();
                    showToast(e.getMessage());
                }
            }
        });
    }

    private void checkIsSiweiDls(final String indexType, final String account) {
        // Queries the flag for the company id of the user stored in the global session. A
        // successful, non-null answer is saved to both the session and Constants.IS_SIWEI.
        OkHttpRequest.isSiWeiDls(SessionCache.get().getUserInfo().getComId(), new JsonCallback<ResultData<Boolean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ResultData<Boolean> result, Call call, okhttp3.Response response) {
                if (Utils.isState(result.getResultCode())) {
                    if (result.getData() != null) {
                        SessionCache.get().setIsSi_Wei(result.getData());
                        Constants.IS_SIWEI = result.getData();
                    }
                }

            }

            // getMainIndex is called from onAfter, not onSuccess, so the flow goes on whatever the
            // check returned.
            @Override
            public void onAfter(ResultData<Boolean> result, Exception e) {
                super.onAfter(result, e);
                getMainIndex(indexType, account);
            }
        });
    }

    private void get5kUserInfo() {
        // Loads the 5K user's house. Result code 0 marks the session as a 5K house login, stores
        // the house and opens Main5kActivity after the start-up delay. Any other code shows the
        // server message.
        OkHttpRequest.get5kMyInfo(this, new JsonCallback<ResultObj<House>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<House> houseResultObj, Call call, okhttp3.Response response) {
                hideProgressDialog();
                int resultCode = houseResultObj.getCode();
                if (resultCode == 0) {
                    House house = houseResultObj.getData();
                    com.brirolor.mobileapi.utils.SessionCache.get().setIs5Kuser(true);
                    com.brirolor.mobileapi.utils.SessionCache.get().setHouseLogin();
                    com.brirolor.mobileapi.utils.SessionCache.get().setHouse(house);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(LoginActivity.this, Main5kActivity.class));
                            finish();
                        }
                    }, TimeUtil.getDelayDifference(mCreateTime, 2000));
                } else {
                    showToast(houseResultObj.getMsg());
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                hideProgressDialog();
                Timber.d("get5kMyInfo exception:" + e.getMessage());
                showToast(e.getMessage());
            }
        });
    }

    private void getUserInfo(final String account, final String pwd) {
        // Loads the house for the logged-in user into the mobileapi session, then logs in to U家
        // with user type "5". Progress is left up on success because loginUjia continues the flow.
        OkHttpRequest.getMyInfo(this, new JsonCallback<ResultObj<House>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<House> houseResultObj, Call call, okhttp3.Response response) {
                int resultCode = houseResultObj.getCode();
                if (resultCode == 0) {
                    House house = houseResultObj.getData();
                    com.brirolor.mobileapi.utils.SessionCache.get().setHouse(house);
                    loginUjia(false, account, pwd, "5");


                } else {
                    hideProgressDialog();
                    showToast(houseResultObj.getMsg());
                }

            }

            // Left empty on purpose, so this step does nothing after the request completes.
            @Override
            public void onAfter(ResultObj<House> entity, Exception e) {

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                Timber.d("getMyInfo exception:" + e.getMessage());
                hideProgressDialog();
                showToast(e.getMessage());
            }
        });
    }

    private void getSecurityInfo(final String account, final String pwd) {
        // Uses the access token that loginToGetToken has just stored in the global session.
        SecurityEntryApi.init(Config.HAINA_BASE_API_URL, SessionCache.get().getAccessToken());
        SecurityEntryApi.GetInfo().enqueue(new Callback<ResultObj<SecurityLoginBean.DGuardHouse>>() {
            @Override
            public void onResponse(RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>> call, Response<ResultObj<SecurityLoginBean.DGuardHouse>> response) {
                showProgressDialog();
                ResultObj<SecurityLoginBean.DGuardHouse> result = response.body();
                if (result != null && result.isState()) {
                    Logger.t(TAG).i("onResponse: loginSecurity successful");
                    // GetInfo returns only the guard house, so a SecurityLoginBean is put together
                    // from the access token and the guard, matching the shape that
                    // securityLoginHaiNa stores.
                    SecurityLoginBean securityLoginBeanBean = new SecurityLoginBean();
                    SecurityLoginBean.DGuardHouse guard = result.getData();
                    securityLoginBeanBean.setToken(SessionCache.get().getAccessToken());
                    securityLoginBeanBean.setGuardHouse(guard);
                    boolean audited = guard.isAudited();
                    if (audited) {
                        com.brirolor.mobileapi.utils.SessionCache.get().setSecurityLogin();
                        com.brirolor.mobileapi.utils.SessionCache.get().loginSecuritySuccessful(securityLoginBeanBean, account, pwd);
                        checkPermissions(Config.YZX_PERMISSIONS, new PermissionBaseActivity.OnPermissionResultListener() {
                            @Override
                            public void onAllow() {
                                Account accountInfo = new Account();
                                accountInfo.setAccount(guard.getTalkAccount());
                                accountInfo.setPassWord(guard.getTalkPassword());
                                accountInfo.setYzxOpenName(guard.getYZX_UserID());
                                accountInfo.setYzxOpenPwd(guard.getYZX_PWD());
                                CloudCallService.initConfig(new Gson().toJson(accountInfo));
                                CloudCall.openVideoPreview(getApplicationContext(), true);
                                CloudCall.connect();
                                Logger.t(TAG).d("initSmartEntry: CloudCall.connect()");
                            }

                            @Override
                            public void onReject() {
                                Toast.makeText(getApplicationContext(), "拒绝权限，无法使用云对讲功能", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // As in securityLoginHaiNa, the delayed start of SecurityMainActivity does
                        // not wait for the permission result.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(LoginActivity.this, SecurityMainActivity.class));
                                finish();
                            }
                        }, TimeUtil.getDelayDifference(mCreateTime, 2000));
                    } else {
                        hideProgressDialog();
                        showToast(R.string.account_approval_failed);
                    }
                } else if (result != null && !result.isState()) {
                    Logger.t(TAG).i("loginSecurity onResponse: result is " + result.getMsg());
                    hideProgressDialog();
                    showToast(result.getMsg());
                } else {
                    Logger.t(TAG).i("loginSecurity onResponse: result is null");
                    hideProgressDialog();
                    showToast(R.string.login_failure);
                }
            }

            @Override
            public void onFailure(RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>> call, Throwable throwable) {
                Logger.t(TAG).i("loginSecurity onFailure:" + throwable.getMessage());
                throwable.printStackTrace();
                hideProgressDialog();
                // A network failure shows the generic login failure string, not the exception
                // message.
                showToast(R.string.login_failure);
            }
        });
    }

    /**
     * Sends the account, the uppercase MD5 of pwd, userType, the push registration id, the
     * location and the package name. Only the call from loginToGetToken's error handler can pass
     * isCheck true, which is what allows the public cloud fallback.
     */
    private void loginUjia(boolean isCheck, String account, String pwd, String userType) {
        Log.i("LoginFlow", "loginUjia:" + isCheck);
        OkHttpRequest.login(this, account, MD5Utils.str2MD5Up(pwd), userType, JPushInterface.getRegistrationID(this), lat, lng, getPackageName(), new JsonCallback<com.brirolor.global.entity.ResultObj<UserInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<UserInfo> result, Call call, okhttp3.Response response) {
                if (Utils.isState(result.getResultCode())) {
                    // A non-empty comId means a full user. Credentials, user info and idnName go
                    // into the global session, and getGatewayConfig runs next with the user's
                    // index type and account.
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getComId())) {
                        SessionCache.get().setAccount(account);
                        SessionCache.get().setPwd(pwd);
                        UserInfo userInfo = result.getData();
                        SessionCache.get().setUserInfo(userInfo);
                        SessionCache.get().setIdnName(result.getIdnName());
                        Log.i("LoginFlow", "手动登陆，登陆U家成功！");
                        getGatewayConfig(userInfo.getIndexType(), userInfo.getAccount());
                    } else {
                        // Without a comId, a 5K user continues to get5kUserInfo. Anyone else has
                        // both sessions cleared and is told to contact property management.
                        if (com.brirolor.mobileapi.utils.SessionCache.get().getIs5Kuser()) {
                            hideProgressDialog();
                            SessionCache.get().setAccount(account);
                            SessionCache.get().setPwd(pwd);
                            SessionCache.get().setIdnName(result.getIdnName());
                            get5kUserInfo();
                        } else {
                            hideProgressDialog();
                            SessionCache.get().logout();
                            com.brirolor.mobileapi.utils.SessionCache.get().logout();
                            showToast("账号异常，请联系物业管理！");
                        }
                    }
                } else {
                    // The fallback rereads the name and password fields, not this method's
                    // arguments. This matters when account was a third-party id.
                    if (isCheck) {
                        String lastAccount = et_login_name.getText().toString().trim();
                        String lastPwd = et_login_pwd.getText().toString().trim();
                        loginPubCloud(lastAccount, lastPwd);
                    } else {
                        showToast(result.getMsg());
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // On a network error progress is hidden. Only when isCheck is true does the public
                // cloud login start, and it shows its own progress.
                super.onError(call, response, e);
                hideProgressDialog();
                if (isCheck) {
                    String lastAccount = et_login_name.getText().toString().trim();
                    String lastPwd = et_login_pwd.getText().toString().trim();
                    loginPubCloud(lastAccount, lastPwd);
                }
            }
        });
    }

    private void getGatewayConfig(final String indexType, final String account) {
        OkHttpRequest.getGatewayConfig(this, account, new JsonCallback<com.brirolor.global.entity.ResultObj<GatewayInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<GatewayInfo> result, Call call, okhttp3.Response response) {
                // isZigbee becomes true only for a successful response with data whose companyId
                // is "2". Every other response or error sets it to false.
                if (Utils.isState(result.getResultCode()) && result.getData() != null && "2".equals(result.getData().getCompanyId())) {
                    Timber.d("gatewayQuery: 物联zigbee");
                    isZigbee = true;
                } else {
                    isZigbee = false;
                    Timber.d("gatewayQuery: 智能家居");
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                isZigbee = false;
                Timber.d("gatewayQuery: 智能家居");
            }

            // Runs after the request finishes: it stores isZigbee, then takes the SiWei check when
            // the stored user has a comId and goes straight to the main index otherwise.
            @Override
            public void onAfter(com.brirolor.global.entity.ResultObj<GatewayInfo> result, Exception e) {
                hideProgressDialog();
                SessionCache.get().setZigbee(isZigbee);
                if (SessionCache.get().getUserInfo().getComId() != null) {
                    checkIsSiweiDls(indexType, account);
                } else {
                    getMainIndex(indexType, account);
                }

            }
        });
    }

    private void getMainIndex(final String indexType, final String account) {
        // Fetches the navigation bars for the account and chooses the main screen from them.
        OkHttpRequest.getMainIndex(this, account, new JsonCallback<com.brirolor.global.entity.ResultObj<NavigationBean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<NavigationBean> result, Call call, okhttp3.Response response) {
                if (Utils.isState(result.getResultCode())) {
                    NavigationBean bean = result.getData();
                    // Only a bar count of exactly 2 or 4 opens MainActivity with isZigbee, the
                    // bars as JSON and idnName. For example, with 3 bars, index type "0" shows a
                    // toast and stays here, while any other index type opens H5MainActivity.
                    if (bean != null && Utils.isListNotNull(bean.getNavBars()) && (bean.getNavBars().size() == 2 || bean.getNavBars().size() == 4)) {
                        List<Navigation> navigations = bean.getNavBars();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isZigbee", isZigbee);
                        bundle.putString("navigationBar", Utils.isListNotNull(navigations) ? new Gson().toJson(navigations) : "");
                        bundle.putString("idnName", result.getIdnName());
                        startActivity(MainActivity.class, bundle);
                        finish();
                    } else {
                        if ("0".equals(indexType)) {
                            showToast(R.string.navigation_bar_is_null);
                        } else {
                            startActivity(H5MainActivity.class);
                            finish();
                        }
                    }
                } else {
                    // A failed result code shows the server message and leaves the user on this
                    // screen.
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAfter(com.brirolor.global.entity.ResultObj<NavigationBean> result, Exception e) {
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult: ");
    }


}
