/*
 * Runs the forgotten-password flow from the login screen. The typed account carries over to the
 * check page, the next step opens ForgetPwdActivity, and a code is requested and read back through
 * AppRun.smsCode. The new password is then typed twice and submitted. The first test logs in with
 * it, and the second checks the cloud's stored password for two other account kinds.
 */
package com.welmelor.app.activity;

import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckAccountActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A4: a new user's forgotten password: the account is checked, a code sent, the password reset. */
    @Test
    public void newUserResetsPasswordAndLogsIn() {
        app.consent();
        app.type(R.id.et_login_name, AppRun.RESIDENT);
        app.click("忘记密码");
        // The account typed on the login screen must reach the check page's field without being
        // typed again.
        assertEquals(AppRun.RESIDENT, text(R.id.et_check_account_name));
        app.click("下一步");
        assertEquals(ForgetPwdActivity.class, app.current().getClass());
        app.click("获取验证码");
        // The toast masks the middle four digits of the phone number.
        assertEquals("验证码已发送至138****0001", app.toast());
        reset(app.smsCode(AppRun.RESIDENT), "newpass1");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.login(AppRun.RESIDENT, "newpass1");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /** A4: the other two modes: an old account (public code, private cloud) and a plain community account. */
    @Test
    public void oldAndPlainAccountsResetPassword() {
        app.consent();
        forgot(AppRun.OLD, "newpass2");
        assertEquals("newpass2", account("haina", AppRun.OLD).getString("password"));
        forgot(AppRun.RESIDENT_OLD, "newpass3");
        assertEquals("newpass3", account("users", AppRun.RESIDENT_OLD).getString("password"));
    }

    /**
     * Expects the login screen to be current, and ends on the success toast without logging in.
     */
    private void forgot(String account, String password) {
        app.type(R.id.et_login_name, account);
        app.click("忘记密码");
        app.click("下一步");
        app.click("获取验证码");
        reset(app.smsCode(account), password);
        assertEquals("密码修改成功", app.toast());
    }

    private void reset(String code, String password) {
        app.type(R.id.et_forget_code, code);
        app.type(R.id.et_forget_pwd, password);
        app.type(R.id.et_forget_pwd_verify, password);
        app.click("提交");
    }

    private String text(int id) {
        return ((android.widget.TextView) app.current().findViewById(id)).getText().toString();
    }

    /**
     * Finds the record with this account in the cloud's account list named by list, such as haina
     * or users. An account that is not there fails the test, with the account as the message.
     */
    private static JSONObject account(String list, String account) {
        for (Object o : CloudServer.data().getJSONObject("account").getJSONArray(list)) {
            if (account.equals(((JSONObject) o).getString("account"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(account);
    }
}
