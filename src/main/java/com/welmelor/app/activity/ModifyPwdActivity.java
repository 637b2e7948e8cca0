/*
 * Lets the signed-in user change their password. initView binds the three input fields, and
 * onXmlClick checks the typed values in a fixed order. Only when every check passes does it send
 * the change request through modifyUserPwd and modifyUser. The request callback writes the new
 * password into SessionCache and closes the screen on success.
 */
package com.welmelor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPwdActivity extends BaseActivity {

    /**
     * Bound in initView and read in onXmlClick, so initView must have run before the confirm
     * button can be handled.
     */
    private EditText et_pwd_old;
    private EditText et_pwd;
    private EditText et_pwd_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        TitleBar tb_title = (TitleBar) findViewById(R.id.title_bar);
        tb_title.setTitle(R.string.change_password);
        et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
    }

    @Override
    protected void onXmlClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // All three inputs are trimmed, so " abc123 " is checked and sent as "abc123", and
                // a field holding only spaces counts as empty.
                String oldPwd = et_pwd_old.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String pwdConfirm = et_pwd_confirm.getText().toString().trim();

                if (TextUtils.isEmpty(oldPwd)) {
                    showToast(R.string.pwd_is_not_null);
                    return;
                }

                // The old password is compared with the cached session password on the device, so
                // a wrong old password is rejected before any network request.
                if (!oldPwd.equals(SessionCache.get().getPwd())) {
                    showToast(R.string.old_pwd_not_true);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.new_mi_ma_bu_neng_wei_kong);
                    return;
                }
                // The length is counted after trimming, so "12345 " becomes "12345" with 5
                // characters and is rejected.
                if (pwd.length() < 6) {
                    showToast(R.string.hint_register_password_new);
                    return;
                }

                if (oldPwd.equals(pwd)) {
                    showToast(R.string.old_pwd_not_and_new_pwd_inconsistent);
                    return;
                }

                // The confirmation is checked last, so its empty or mismatch message only appears
                // once the old and new passwords have passed.
                if (TextUtils.isEmpty(pwdConfirm)) {
                    showToast(R.string.que_mi_ma_bu_neng_wei_kong);
                    return;
                }
                if (!pwd.equals(pwdConfirm)) {
                    showToast(R.string.register_pass_error);
                    return;
                }
                modifyUserPwd(pwd, oldPwd);
                break;
        }
    }

    /**
     * Passes null for every account field except the new and old passwords, so only the password
     * change is requested.
     */
    private void modifyUserPwd(final String pwd, final String oldPwd) {
        modifyUser(null, null, null, pwd, oldPwd, null, null);
    }

    /**
     * Forwards all values to OkHttpRequest.modifyUser. onBefore opens a progress dialog and
     * onAfter closes it, and the result handling happens in onSuccess or onError.
     */
    private void modifyUser(String uid, String tel, String email, final String pwd, String oldPwd, String realTel, String headImg) {
        OkHttpRequest.modifyUser(this, uid, tel, email, pwd, oldPwd, realTel, headImg, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString resultString, Call call, Response response) {
                // Success is decided by Utils.isState on the result code. The cache is updated so
                // that a later change on this device compares against the new password at the
                // old-password check.
                if (Utils.isState(resultString.getResultCode())) {
                    showToast(R.string.pwd_change_successful);
                    SessionCache.get().setPwd(pwd);
                    finish();
                } else {
                    // On a failed state the server's message is shown, the screen stays open and
                    // the cached password is unchanged.
                    showToast(resultString.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(R.string.network_exception);
            }

            @Override
            public void onAfter(ResultString resultString, Exception e) {
                hideProgressDialog();
            }
        });
    }

}
