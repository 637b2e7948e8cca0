/*
 * First step of a forgotten-password flow. It takes an account name, asks the server whether it is
 * a new user and chooses how to open ForgetPwdActivity. A new user is sent on with isNewUser true.
 * Otherwise the account's private cloud address is looked up: a non-empty address is passed with
 * isHaiNaUser true, and any other successful reply passes both flags false. Each of these paths
 * hands over the account and closes this screen.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cymenia.cloudparking.ui.view.ClearEditText;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.DataCenterBackCommon;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class CheckAccountActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText et_check_account_name;
    private Button bt_next;
    private String defAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_account;
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.forget_pwd);
        bt_next = findViewById(R.id.btn_check_account);
        et_check_account_name = findViewById(R.id.et_check_account_name);
        // The input filter from Utils limits what can be typed into the account field.
        et_check_account_name.setFilters(new InputFilter[]{Utils.inputFilter()});
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // An optional defaultAccount extra fills the field in advance, and the cursor is placed at
        // its end.
        if (intent != null && intent.getExtras() != null) {
            defAccount = intent.getExtras().getString("defaultAccount");
        }
        et_check_account_name.setText(defAccount);
        if (defAccount != null) {
            et_check_account_name.setSelection(defAccount.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_check_account) {
            // The account is trimmed, and an empty result shows a toast instead of sending a
            // request.
            final String user = et_check_account_name.getText().toString().trim();
            if (!TextUtils.isEmpty(user)) {
                checkAccount(user);
            } else {
                showToast(getResources().getString(R.string.zhang_hao_bu_neng_wei_kong));
            }
        }
    }

    private void checkAccount(final String user) {
        // The current time in milliseconds is passed as a string along with the account.
        OkHttpRequest.checkAccountByNewUser(this, user, System.currentTimeMillis() + "", new JsonCallback<DataCenterBackCommon<Boolean>>() {
            @Override
            public void onSuccess(DataCenterBackCommon<Boolean> response, Call call, Response rsp) {
                // Only a non-null response whose data is true goes straight to the new-user reset.
                // Every other success falls back to the private-cloud lookup.
                if (response != null && response.getData()) {
                    toForgetPwdActivity(false, true, user, "");
                } else {
                    getPriCloud(user);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a request error the exception message is shown and the user stays on this
                // screen.
                showToast(e.getMessage());
            }

        });
    }

    /**
     * 获取账号对应的私有云地址
     *
     * @param phoneNumber 账号
     */
    private void getPriCloud(final String phoneNumber) {
        try {
            PublicApi.getPriUrl(phoneNumber).enqueue(new com.brirolor.http.Callback<ResultObj<String>>() {

                @Override
                public void onResponse(RequestCall<ResultObj<String>> call, com.brirolor.http.Response<ResultObj<String>> response) {
                    // The loading dialog is stopped before the result is inspected. When the body
                    // is null neither branch runs, so the screen stays open.
                    ResultObj<String> result = response.body();
                    LoadingUtil.stopLoadingDialog();
                    if (result != null && result.isState()) {
                        String priUrl = result.getData();
                        Log.i("CheckAccount", "CheckAccount PriUrl:" + priUrl);
                        // An empty address is treated the same as a failed lookup.
                        if (!TextUtils.isEmpty(priUrl)) {
                            toForgetPwdActivity(true, false, phoneNumber, priUrl);
                        } else {
                            toForgetPwdActivity(false, false, phoneNumber, "");
                        }
                    } else if (result != null && !result.isState()) {
                        toForgetPwdActivity(false, false, phoneNumber, "");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<String>> call, Throwable e) {
                    // A failed lookup shows the error and leaves the user here to try again.
                    e.printStackTrace();
                    showToast(e.getMessage());
                    LoadingUtil.stopLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the two flags, the private cloud URL (an empty string when there is none) and the
     * account. Finishing this activity keeps it out of the back stack.
     */
    private void toForgetPwdActivity(boolean isHaiNaUser, boolean isNewUser, String defaultAccount, String priUrl) {
        startActivity(new Intent(this, ForgetPwdActivity.class)
                .putExtra("isHaiNaUser", isHaiNaUser)
                .putExtra("isNewUser", isNewUser)
                .putExtra("forgotPasswordPriUrl", priUrl)
                .putExtra("defaultAccount", defaultAccount));
        finish();
    }
}
