/*
 * Provides a screen whose login, logout and release buttons drive the shared AccountImpl
 * singleton. initUi inflates the layout and wires all three buttons to onClick, which branches on
 * the clicked view's id. Login reads both text fields and then calls AccountImpl.login on a new
 * thread. The listener stores the user name in logAccount on success or blanks it on error. Logout
 * is refused unless isLogin is set, while release runs with no check and is followed by a toast.
 */
package com.dratelor.account;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratelor.AccountImpl;
import com.dratelor.base.BaseActivity;
import com.dratelor.demo.R;
import com.dratelor.server.exception.RequestError;
import com.dratelor.server.listener.ResponseListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button mLogout,mLogin,mTerm;
    private EditText etUser,etPwd;

    private ProgressDialog pd;

    @Override
    protected void initSettings() {

    }

    @Override
    protected void initUi() {
        setContentView(R.layout.activity_account_login);
        etUser = findViewById(R.id.login_user);
        etPwd = findViewById(R.id.login_pwd);
        mLogin = findViewById(R.id.login_login);
        mLogout = findViewById(R.id.login_logout);
        mTerm = findViewById(R.id.login_term);

        mLogin.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mTerm.setOnClickListener(this);
    }

    @Override
    protected void freeMe() {

    }

    @Override
    protected void saveSettings() {

    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // A new login is refused while AccountImpl already reports a logged-in state.
        if (id == R.id.login_login) {//登录
            if (AccountImpl.getInstance().isLogin) {
                Toast.makeText(this, "已经登录", Toast.LENGTH_LONG).show();
                return;
            }

            // The field contents are read here, before the worker thread starts, and kept in final
            // locals so the anonymous Runnable and listener can capture them.
            final String user = etUser.getText().toString();
            final String pwd = etPwd.getText().toString();

            // The login call runs off the calling thread, and its listener reports the outcome
            // through logAccount, a toast and the log.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountImpl.getInstance().login(user, pwd, new ResponseListener() {
                        @Override
                        public void onSuccess(Object o) {
                            AccountImpl.getInstance().logAccount = user;
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            Log.e("webApi", "login: onSuccess = " + o);
                        }

                        @Override
                        public void onError(RequestError requestError) {
                            // On failure logAccount is reset to an empty string instead of keeping
                            // a previous value.
                            AccountImpl.getInstance().logAccount = "";
                            Toast.makeText(LoginActivity.this, "登录失败：" + requestError.errmsg, Toast.LENGTH_LONG).show();
                            Log.e("webApi", "login: onError = " + requestError.errmsg);
                        }
                    });
                }
            }).start();
        } else if (id == R.id.login_logout) {//登出
            // Logout reaches AccountImpl only when it reports being logged in.
            if (!AccountImpl.getInstance().isLogin) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
                return;
            }
            AccountImpl.getInstance().logout();
        } else if (id == R.id.login_term) {//释放资源账号库不可用
            // This screen does not disable any button after release, even though the toast says
            // the account library stays unusable until the app restarts.
            AccountImpl.getInstance().release();
            Toast.makeText(this,"释放资源后账号库将不可用，重启程序后恢复",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
        // Both notification hooks only log the what code and ignore arg1, arg2 and obj.
        Log.e(this.getLocalClassName(), "onNotify: what = " + what);
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
        Log.e(this.getLocalClassName(), "onNotify: what = " + what);
    }
}
