/*
 * Collects a phone number, SMS code and community, then either registers a new account or, when
 * isBindCommunity is true, binds the current account to the chosen community. Registration runs as
 * one callback chain: confirm dialog, HaiNa private-cloud login if no cached credentials,
 * requestRegist, addThirdAccount, loginUjia, getGatewayConfig and finally gatMainIndex, which
 * opens the main screen. Each step starts the next only from its own callback, and the fields
 * account, communityId and isZigbee carry values along the chain. Two SessionCache singletons hold
 * the login state, and onStop logs the HaiNa session out unless the third-account step succeeded.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.brirolor.global.entity.Community;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.SPUtils;
import com.brirolor.http.RequestCall;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.process.TcLoginProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.activityh5.H5MainActivity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.BaseCities;
import com.welmelor.app.entity.BaseProvinces;
import com.welmelor.app.entity.GatewayInfo;
import com.welmelor.app.entity.Navigation;
import com.welmelor.app.entity.NavigationBean;
import com.welmelor.app.entity.SmsInfo;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.page.main.MainActivity;
import com.welmelor.app.ui.CommonDialog;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 完善信息
 */

public class RegisterActivity extends BaseActivity {

    /**
     * Both inputs are read on demand; et_name also receives defaultAccount in initView, and
     * et_code is read again when the HaiNa login finishes.
     */
    private EditText et_name, et_code;
    private TextView tv_send, tv_community, mTVUserAgreement;
    private ListView lv;

    private List<BaseCities> citiesList;
    private List<BaseProvinces> provincesList;
    private CountDownTimer downTimer;
    private List<Community> communityList;
    /**
     * communityId and communityName are filled only by onActivityResult; an empty communityId
     * blocks both register and bindCommunity.
     */
    private String communityId, lat, lng, communityName;
    /**
     * Set by register and then read by requestRegist, addThirdAccount and loginUjia, so those
     * calls use the number as it was when the dialog was confirmed.
     */
    private String account;
    /**
     * Request code for the community picker; onActivityResult ignores results with any other
     * request code.
     */
    private static final int ACTIVITY_REQUEST_CODE = 1;
    /**
     * The picker must return this result code, not RESULT_OK, for the selection to be taken.
     */
    public static final int ACTIVITY_RESULT_CODE = 2;
    /**
     * Extra keys that the picker's result Intent must use for the id, short name and display name.
     */
    public static final String KEY_COMMUNITY_ID = "COMMUNITY_ID";
    public static final String KEY_COMMUNITY_NAME = "COMMUNITY_NAME";
    public static final String KEY_COMMUNITY_FULL_NAME = "COMMUNITY_FULL_NAME";
    /**
     * Set by getGatewayConfig and copied both into the global session and into the MainActivity
     * bundle.
     */
    private boolean isZigbee;
    /**
     * Set only from savedInstanceState in initBundle, so on a fresh launch it stays null and
     * et_name starts empty.
     */
    private String defaultAccount;//注册的用户名（默认为输入序的手机号码）
    /**
     * Cached HaiNa credentials captured once in initData and later passed to loginHaiNa.
     */
    private String haiNaAc, haiNaPw;
    /**
     * Picks the mode: when true, initView hides the SMS row, code field and agreement and the
     * button runs bindCommunity.
     */
    private boolean isBindCommunity = false;//是否绑定小区，默认为false
    private boolean isSelectedCommunity;
    private int flag = 0;
    /**
     * Read by onStop; only a successful addThirdAccount response sets it to true.
     */
    private boolean isAddThirdAccountSuccess = false;//是否添加海纳平台第三方账号，默认为否

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Reads isBindCommunity and defaultAccount, which initBundle sets, so the layout matches the
     * saved mode only if initBundle has run before this.
     */
    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.perfect_information);

        et_name = (EditText) findViewById(R.id.et_register_name);
        et_code = (EditText) findViewById(R.id.et_register_code);
        tv_send = (TextView) findViewById(R.id.tv_send_sms);
        tv_community = (TextView) findViewById(R.id.tv_community);
        mTVUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        // The app name is inserted into the note text; setUserAgreement then derives the link
        // range from that same name.
        String agreement = String.format(getString(R.string.hint_register_note), getResources().getString(R.string.app_name));
        mTVUserAgreement.setText(agreement);
        setUserAgreement(agreement);
        if (isBindCommunity) {
            findViewById(R.id.rl_register_num).setVisibility(View.GONE);
            et_code.setVisibility(View.GONE);
            findViewById(R.id.tv_user_agreement).setVisibility(View.GONE);
            ((Button)findViewById(R.id.btn_register)).setText(R.string.commit_space);
        }
        et_name.setText(defaultAccount);
    }

    @Override
    protected void initData() {
        haiNaAc = SessionCache.get().getAccount();
        haiNaPw = SessionCache.get().getPwd();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isBindCommunity = savedInstanceState.getBoolean("isBind", false);
            defaultAccount = savedInstanceState.getString("defaultAccount", "");
        }
    }

    @Override
    protected void onXmlClick(View view) {
        switch (view.getId()) {
            // One button serves both modes, dispatching on isBindCommunity.
            case R.id.btn_register:
                if (isBindCommunity){
                    bindCommunity();
                } else {
                    register();
                }
                break;
            case R.id.ll_community:
                // The result comes back through onActivityResult with ACTIVITY_REQUEST_CODE.
                startActivityForResult(new Intent(this, SelectCommunityActivity.class), ACTIVITY_REQUEST_CODE);
                break;
            case R.id.tv_send_sms:
                sendSms();
                break;
            case R.id.tv_user_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://policy.vendor.example/uhome/agreement.html");
                startActivity(H5Activity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == ACTIVITY_RESULT_CODE) {
                // Assumes data is non-null whenever the result code matches.
                communityId = data.getStringExtra(KEY_COMMUNITY_ID);
                communityName = data.getStringExtra(KEY_COMMUNITY_NAME);
                tv_community.setText(data.getStringExtra(KEY_COMMUNITY_FULL_NAME));
            }
        }
    }

    /**
     * 设置服务协议UI
     */
    private void setUserAgreement(CharSequence text) {
        SpannableString span = new SpannableString(text);
        ClickableSpan scickle = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://policy.vendor.example/uhome/agreement.html");
                startActivity(H5Activity.class, bundle);
            }
        };

        // The link covers the last 6 + (trimmed app name length) characters; with a 4-character
        // name the final 10 characters of the text become clickable. The format string must end
        // with the agreement title so the range lands on it.
        span.setSpan(scickle, span.length() - (6 + getResources().getString(R.string.app_name).trim().length()), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link background from flashing when tapped.
        mTVUserAgreement.setHighlightColor(Color.TRANSPARENT);
        mTVUserAgreement.setText(span);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        mTVUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Validates the number (non-empty, exactly 11 characters), then requests a registration code
     * (type "0") and starts a 60-second resend countdown only if the server reports success.
     */
    private void sendSms() {
        String account = et_name.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.zhang_hao_bu_neng_wei_kong, Toast.LENGTH_SHORT).show();
        } else if (account.length() != 11) {
            Toast.makeText(this, R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma, Toast.LENGTH_SHORT).show();
        } else {
            //开始验证码倒计时
            downTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, e.g. 42500 ms remaining gives "42" followed by the
                    // seconds suffix; the field stays unclickable while ticking.
                    tv_send.setText((millisUntilFinished / 1000) + getString(R.string.tv_second));
                    tv_send.setClickable(false);
                }

                @Override
                public void onFinish() {
                    Timber.d("onFinish: ");
                    tv_send.setClickable(true);
                    tv_send.setText(R.string.tv_send_again);
                }
            };
            //注册获取验证码type为0
            OkHttpRequest.sendSms(this, account, "0", new JsonCallback<ResultObj<SmsInfo>>() {

                @Override
                public void onBefore(BaseRequest request) {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResultObj<SmsInfo> resultObj, Call call, Response response) {
                    showToast(resultObj.getMsg());
                    // The countdown is built before the request but started only here, so a failed
                    // send leaves the button usable.
                    if (Utils.isState(resultObj.getResultCode())) {
                        downTimer.start();
                    }
                }

                @Override
                public void onAfter(ResultObj<SmsInfo> resultObj, Exception e) {
                    hideProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer held in downTimer so its callbacks do not touch views after
        // destruction.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop before the third account is added, including leaving mid-chain, clears the
        // HaiNa session.
        if (!isAddThirdAccountSuccess){
            //如果没有完成添加第三方账号，将海纳平台session置空
            SessionCache.get().logout();
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Validation order is phone, code, community; the first failure shows a toast and stops,
        // focusing the bad field where there is one.
        account = et_name.getText().toString().trim();
        final String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(account) || account.length() != 11) {
            showToast(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
            et_name.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(R.string.please_enter_verification_code);
            et_code.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(communityId)) {
            showToast(R.string.please_select_your_community_first);
            return;
        }

        final CommonDialog dialog = new CommonDialog(RegisterActivity.this);
        dialog.setMessage(String.format(getString(R.string.string_comfirm_register_community), communityName));
        // "Select again" reopens the picker, and the new choice replaces communityId through
        // onActivityResult.
        dialog.setCancelClickListener(getString(R.string.select_again), new CommonDialog.OnCancelClickListener() {

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                startActivityForResult(new Intent(RegisterActivity.this, SelectCommunityActivity.class), ACTIVITY_REQUEST_CODE);
            }
        });
        dialog.setConfirmClickListener(getString(R.string.confirm), new CommonDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                // 未登录海纳时先登录海纳，登录成功后再进行注册
                if(isLoginHaiNa()) {
                    requestRegist(code);
                } else {
                    loginHaiNa(haiNaAc,haiNaPw);
                }
            }
        });

            dialog.show();
    }

    /**
     * 注册
     */
    private void requestRegist(final String code) {
        OkHttpRequest.regist(this, account, code, "UJIA_THIRD_ACCOUNT_SECRET", communityId, new JsonCallback<ResultString>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString resultObj, Call call, Response response) {
                //U家注册后保存的账号为手机号码
                com.brirolor.global.entity.SessionCache.get().setAccount(account);
                if (Utils.isState(resultObj.getResultCode())) {
                    Log.i("reglog", "U家注册成功！");
                    // Stores the phone number under the HaiNa account as key; the entry is removed
                    // again in addThirdAccount once that step succeeds.
                    SPUtils.get().putString(SessionCache.get().getAccount(), account);
                    addThirdAccount();
                } else {
                    showToast(resultObj.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString resultObj, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 注册成功后添加第三方账号
     */
    private void addThirdAccount() {
        String houseId = SessionCache.get().getHouse().getID();
        PrivateApi.addThirdAccount(SessionCache.get().getToken(), houseId, 9, account, "UJIA_THIRD_ACCOUNT_SECRET")
                .enqueue(new com.brirolor.http.Callback<com.brirolor.http.ResultObj<HouseThirdAccount>>() {

                    @Override
                    public void onResponse(RequestCall<com.brirolor.http.ResultObj<HouseThirdAccount>> call, com.brirolor.http.Response<com.brirolor.http.ResultObj<HouseThirdAccount>> response) {
                        // If the response is unsuccessful, has no body or its state is false, a
                        // failure toast is shown and the login chain stops.
                        // isAddThirdAccountSuccess is false, so the next onStop logs the HaiNa
                        // session out.
                        if (response.isSuccessful() && response.body() != null && response.body().isState()) {
                            // Marking success here keeps onStop from clearing the HaiNa session
                            // once the chain moves on.
                            isAddThirdAccountSuccess = true;
                            //移除暂存的账号
                            SPUtils.get().remove(SessionCache.get().getAccount());
                            loginUjia();
                        } else {
                            showToast("添加第三方账号失败");
                            isAddThirdAccountSuccess = false;
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<com.brirolor.http.ResultObj<HouseThirdAccount>> call, Throwable t) {
                        // A transport failure shows the Throwable's text and, like a rejected
                        // response, ends the chain here.
                        showToast(t.toString());
                        isAddThirdAccountSuccess = false;
                    }
                });
    }

    /*判断海纳登录是否已有accout账号*/
    public boolean isLoginHaiNa() {
        String account = SessionCache.get().getAccount();
        String pwd = SessionCache.get().getPwd();
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 用已有账号绑定小区
     */
    private void bindCommunity() {
        if (TextUtils.isEmpty(communityId)) {
            showToast(R.string.please_select_your_community_first);
            return;
        }

        OkHttpRequest.bindCommunity(this, communityId, new JsonCallback<ResultString>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString result, Call call, Response response) {
                if (Utils.isState(result.getResultCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAfter(ResultString result, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Logs in to the HaiNa private cloud and, on success, marks the house session and continues
     * registration; the progress dialog it shows is hidden only on error or by requestRegist's own
     * callbacks.
     */
    public void loginHaiNa(String ac, String pw){
        showProgressDialog();
        TcLoginProcess tcLoginProcess = new TcLoginProcess(new TcProcessCallback() {

            public void onError(int stateCode, String message) {
                hideProgressDialog();
                // State code 10 asks the user to update the app; every other error shows the
                // returned message.
                if(stateCode==10) {
                    showToast("请下载最新版APP！");
                } else {
                    showToast("私有云登录失败," + message);
                }
            }

            public void onSuccessful() {
                Log.i("reglog", "注册页面手动登陆，登陆海纳平台成功！");
                SessionCache.get().setHouseLogin();
                // The code is read from the field again when login completes, so an edit made
                // meanwhile is what gets sent.
                String code = et_code.getText().toString().trim();
                requestRegist(code);
            }

            @Override
            public void onUnlockSuccessful() {

            }

            @Override
            public void onUnlockFail(int stateCode, String message) {

            }

        });

        // The debug flag chooses the test server over production.
        String url = PublicApi.isDebugMode() ? "https://test-cloud.vendor.example" : "https://cloud.vendor.example";
        tcLoginProcess.loginPri(url, ac, pw, 3);
    }

    /**
     * 调用登录接口
     */
    private void loginUjia() {
        OkHttpRequest.login(this, account, "", "9", JPushInterface.getRegistrationID(this), lat, lng, getPackageName(), new JsonCallback<ResultObj<UserInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<UserInfo> resultObj, Call call, Response response) {
                if (Utils.isState(resultObj.getResultCode())) {
                    if (resultObj.getData() != null && !TextUtils.isEmpty(resultObj.getData().getComId())) {
                        UserInfo userInfo = resultObj.getData();
                        com.brirolor.global.entity.SessionCache.get().setUserInfo(userInfo);
                        //设置idnName
                        com.brirolor.global.entity.SessionCache.get().setIdnName(resultObj.getIdnName());

                        getGatewayConfig(userInfo.getIndexType(), userInfo.getAccount());
                    } else {
                        showToast(R.string.location_failed_hand);
                        finish();
                    }
                } else {
                    showToast(resultObj.getMsg());
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Closes the screen after the base error handling runs.
                super.onError(call, response, e);
                finish();
            }

            @Override
            public void onAfter(ResultObj<UserInfo> resultObj, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 调用是否物联智能家居 zigbee
     */
    private void getGatewayConfig(final String indexTpye, final String account) {
        OkHttpRequest.getGatewayConfig(this, account, new JsonCallback<ResultObj<GatewayInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<GatewayInfo> resultObj, Call call, Response response) {
                if (Utils.isState(resultObj.getResultCode()) && resultObj.getData() != null) {
                    if ("2".equals(resultObj.getData().getCompanyId())) {
                        isZigbee = true;
                        Timber.d("onSuccess: gatewayQuery: 物联zigbee");
                    } else {
                        isZigbee = false;
                        Timber.d("onSuccess: gatewayQuery: 智能家居");
                    }
                } else {
                    isZigbee = false;
                    Timber.d("onSuccess: gatewayQuery: 智能家居");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                isZigbee = false;
                Timber.d("onError: gatewayQuery: 智能家居");
            }

            // onAfter runs after both success and error, so the flag is always saved and the chain
            // always continues to gatMainIndex.
            @Override
            public void onAfter(ResultObj<GatewayInfo> resultObj, Exception e) {
                hideProgressDialog();
                com.brirolor.global.entity.SessionCache.get().setZigbee(isZigbee);
                gatMainIndex(indexTpye, account);
            }
        });
    }

    /**
     * 获取主页菜单
     */
    private void gatMainIndex(final String indexTpye, String accout) {
        OkHttpRequest.getMainIndex(this, accout, new JsonCallback<ResultObj<NavigationBean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultObj<NavigationBean> resultObj, Call call, Response response) {
                // The server message is shown whether or not the call succeeded.
                showToast(resultObj.getMsg());
                if (Utils.isState(resultObj.getResultCode())) {
                    if (resultObj.getData() != null && Utils.isListNotNull(resultObj.getData().getNavBars())) {
                        List<Navigation> navigationList = resultObj.getData().getNavBars();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isZigbee", isZigbee);
                        // Navigation bars travel to MainActivity as a Gson JSON string under
                        // "navigationBar".
                        bundle.putString("navigationBar", Utils.isListNotNull(navigationList) ? new Gson().toJson(navigationList) : "");
                        bundle.putString("idnName", resultObj.getIdnName());
                        startActivity(MainActivity.class, bundle);
                        // Closes every other activity except the main one, this one included, so
                        // Back does not return to registration.
                        AppManager.getInstance().finishActivityExceptMain();
                    } else if (("0").equals(indexTpye)) {
                        finish();
                    } else {
                        startActivity(H5MainActivity.class);
                        AppManager.getInstance().finishActivityExceptMain();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the base error handling the screen closes without opening a main page.
                super.onError(call, response, e);
                finish();
            }

            @Override
            public void onAfter(ResultObj<NavigationBean> resultObj, Exception e) {
                hideProgressDialog();
            }
        });
    }
}
