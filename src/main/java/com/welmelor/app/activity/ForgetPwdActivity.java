/*
 * Handles both resetting a forgotten password and changing the current one, for several kinds of
 * account. onBindView reads the launch extras, sets the title and hints, pre-fills the account and
 * may recompute isNewUser from the session. onClick then sends the submit button to one of five
 * validating methods and the SMS button to one of three presenter calls. Both choices check
 * isNewUser first, then whether the account is HaiNa, by login or by extra, and fall back to the
 * Ujia calls. Each validator stops at the first bad field with a toast; the presenter reports back
 * through countdown, countdownOver and changeSuccessful.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.util.SPUtils;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.ForgetPwdInterface;
import com.welmelor.app.mvp.presenter.ForgetPwdPresenter;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

public class ForgetPwdActivity extends BaseMvpProjectActivity<ForgetPwdInterface, ForgetPwdPresenter> implements ForgetPwdInterface, View.OnClickListener{

    /**
     * True selects change mode, which pre-fills the account from the session; false selects the
     * forgot mode with SMS code.
     */
    private boolean modifyPwd;
    private boolean isHaiNaUser;
    /**
     * Starts as the launch extra but is overwritten in change mode on the second branch of
     * onBindView, and it takes precedence over every other flag when routing.
     */
    private boolean isNewUser;
    private String defAccount;
    /**
     * Only findPwd uses this value; no other route sends it.
     */
    private String priUrl;
    private EditText et_name;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_pwd_verify;
    private TextView tv_send;
    private Button tv_commit;

    /**
     * Hidden only on the change-mode branch that uses the mobileapi session, where no SMS code is
     * needed.
     */
    private RelativeLayout rl_verify_code_parent;


    @Override
    protected Object setLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without extras every flag stays false and both strings stay null, which gives forgot
        // mode for a non-new, non-HaiNa account.
        if (intent != null && intent.getExtras() != null) {
            modifyPwd = intent.getExtras().getBoolean("modifyPwd");
            isHaiNaUser = intent.getExtras().getBoolean("isHaiNaUser");
            isNewUser = intent.getExtras().getBoolean("isNewUser");
            defAccount = intent.getExtras().getString("defaultAccount");
            priUrl = intent.getExtras().getString("forgotPasswordPriUrl");
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(modifyPwd ? R.string.setpsw : R.string.forget_pwd);
        et_name = (EditText) findViewById(R.id.et_forget_name);
        et_code = (EditText) findViewById(R.id.et_forget_code);
        et_pwd = (EditText) findViewById(R.id.et_forget_pwd);
        // Both password fields get the same filter, so the values compared later are typed under
        // the same input rules.
        et_pwd.setFilters(new InputFilter[]{Utils.inputFilter()});
        et_pwd_verify = (EditText) findViewById(R.id.et_forget_pwd_verify);
        et_pwd_verify.setFilters(new InputFilter[]{Utils.inputFilter()});
        tv_send = (TextView) findViewById(R.id.tv_forget_send_sms);
        tv_commit = (Button) findViewById(R.id.btn_forget_commit);
        rl_verify_code_parent = (RelativeLayout) findView(R.id.verify_code_parent);

        tv_send.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        if (!modifyPwd) {
            // A new user types an account name rather than a number, so the field is switched to
            // plain text with a matching hint.
            if (isNewUser) {
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                et_name.setHint(getString(R.string.input_account_please));
            }
            et_name.setText(defAccount);
            // The cursor is moved to the end only when an account was passed; without one the
            // field is left empty.
            if (defAccount != null) {
                et_name.setSelection(defAccount.length());
            }
        } else {
            // Old accounts not logged in through HaiNa take the mobile from the global
            // SessionCache and keep the code row; every other case uses the mobileapi
            // SessionCache.
            if(SPUtils.get().getBoolean("oldAccount") && !isLoginHaiNa())
            {
                et_name.setText(SessionCache.get().getUserInfo().getMobile());
            }
            else
            {
                // Account type 0 takes the house mobile; any other value takes the security
                // mobile.
                et_name.setText(com.brirolor.mobileapi.utils.SessionCache.get().getCurAccountType() == 0
                        ? com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getMobile()
                        : com.brirolor.mobileapi.utils.SessionCache.get().getSecurity().getMobile());
                // 令牌登录的住户是数据中心的新用户，用新用户接口改密码
                isNewUser = !SPUtils.get().getBoolean("oldAccount")
                        && com.brirolor.mobileapi.utils.SessionCache.get().getCurAccountType() == 0;
                // From here the first field holds the old password and the second the new one,
                // which is why changePwd and changPwdByNewUser pass both without checking them for
                // equality.
                rl_verify_code_parent.setVisibility(View.GONE);
                et_pwd.setHint(R.string.qing_shu_ru_old_pwd);
                et_pwd_verify.setHint(R.string.please_input_new_pwd);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_commit:
                // A new user wins over every HaiNa test, so a HaiNa user flagged as new still goes
                // through the new-user calls.
                if (isNewUser) {
                    if (modifyPwd) {
                        changPwdByNewUser();
                    } else {
                        forgotPwdByNewUser();
                    }
                } else {
                    if(isLoginHaiNa() || isHaiNaUser)
                    {
                        if(modifyPwd)
                            changePwd();
                        else
                            findPwd();
                    }
                    else
                        changeOrFindPwdByUjia();
                }
                break;
            case R.id.tv_forget_send_sms:
                sendSms();
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        // Trimmed, so an account of only spaces counts as empty and stops before any request.
        String account = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showShort(getResources().getString(R.string.zhang_hao_bu_neng_wei_kong));
            return;
        }
        // Same precedence as onClick, so the code is sent by the same backend that will check it
        // on submit.
        if (isNewUser) {
            mPresenter.sendSmsByNewUser(account);
            return;
        }
        if(isHaiNaUser || isLoginHaiNa())
            mPresenter.getVerificationCode(account);
        else
            mPresenter.sendSms(account);
    }

    /**
     * Checks run in order: account, code, both passwords, then equality; each failure shows one
     * toast and stops. Passwords are trimmed before comparing, so " abc" and "abc " match.
     */
    private void changeOrFindPwdByUjia() {
        String account = et_name.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdVerify = et_pwd_verify.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showShort(getResources().getString(R.string.please_enter_account));
            et_name.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showShort(getResources().getString(R.string.please_enter_verification_code));
            et_code.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVerify)) {
            showShort(getResources().getString(R.string.pwd_is_not_null));
        } else if (!pwd.equals(pwdVerify)) {
            showShort(getResources().getString(R.string.mi_ma_inconsistent));
        } else {
            // Only the first password is sent, since it matched the second.
            mPresenter.forgotPwdByUjia(account, code, pwd);
        }
    }

    /**
     * No account or code is read; both field values go to the presenter, which receives them as
     * typed.
     */
    private void changePwd() {
        String pwd = et_pwd.getText().toString().trim();
        String pwdVerify = et_pwd_verify.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVerify)) {
            showShort(getResources().getString(R.string.pwd_is_not_null));
        } else {
            mPresenter.changePwd(pwd, pwdVerify);
        }
    }

    /**
     * Same checks as changeOrFindPwdByUjia, but the presenter gets priUrl and the arguments in the
     * order url, account, password, code.
     */
    private void findPwd() {
        String account = et_name.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdVerify = et_pwd_verify.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showShort(getResources().getString(R.string.please_enter_account));
            et_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShort(getResources().getString(R.string.please_enter_verification_code));
            et_code.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVerify)) {
            showShort(getResources().getString(R.string.pwd_is_not_null));
        } else if (!pwd.equals(pwdVerify)) {
            showShort(getResources().getString(R.string.mi_ma_inconsistent));
        } else {
            mPresenter.forgotPwd(priUrl, account, pwd, code);
        }
    }

    /**
     * Disables the send button and shows the remaining time; time is inserted into the format
     * string as given, e.g. "45".
     */
    @Override
    public void countdown(String time) {
        tv_send.setClickable(false);
        tv_send.setEnabled(false);
        tv_send.setText(String.format(getResources().getString(R.string.after_n_second_to_retry), time));
    }

    /**
     * Restores the original label and re-enables the button so a new code can be requested.
     */
    @Override
    public void countdownOver() {
        tv_send.setText(R.string.get_verification_code);
        tv_send.setEnabled(true);
        tv_send.setClickable(true);
    }

    /**
     * Shows the message chosen by the presenter and closes the screen.
     */
    @Override
    public void changeSuccessful(int stringId) {
        showShort(getResources().getString(stringId));
        finish();
    }

    @Override
    protected boolean isHideStatusBar() {
        return false;
    }

    @Override
    protected ForgetPwdPresenter createMyPresenter() {
        return new ForgetPwdPresenter();
    }

    /**
     * Sends the account from the field as well, which in change mode was pre-filled from the
     * session.
     */
    private void changPwdByNewUser() {
        String pwd = et_pwd.getText().toString().trim();
        String pwdVerify = et_pwd_verify.getText().toString().trim();
        String account = et_name.getText().toString().trim();

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVerify)) {
            showShort(getResources().getString(R.string.pwd_is_not_null));
        } else {
            mPresenter.changPwdByNewUser(account,pwd, pwdVerify);
        }
    }


    /**
     * Same checks and order as findPwd, with the presenter getting account, password, code.
     */
    private void forgotPwdByNewUser() {
        String account = et_name.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdVerify = et_pwd_verify.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showShort(getResources().getString(R.string.please_enter_account));
            et_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShort(getResources().getString(R.string.please_enter_verification_code));
            et_code.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVerify)) {
            showShort(getResources().getString(R.string.pwd_is_not_null));
        } else if (!pwd.equals(pwdVerify)) {
            showShort(getResources().getString(R.string.mi_ma_inconsistent));
        } else {
            mPresenter.forgotPwdByNewUser(account, pwd, code);
        }
    }

    /**
     * 是否是登录海纳
     */
    @Override
    public boolean isLoginHaiNa() {
        // True only when the mobileapi SessionCache, not the com.brirolor.global one, holds both a
        // non-empty account and a non-empty password.
        String account = com.brirolor.mobileapi.utils.SessionCache.get().getAccount();
        String pwd = com.brirolor.mobileapi.utils.SessionCache.get().getPwd();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        return true;
    }
}
