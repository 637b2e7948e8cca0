package com.dratelor.account;

import android.content.Intent;

import com.dratelor.AccountImpl;
import com.dratelor.demo.R;
import com.welmelor.app.AppRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.dratelor.CameraNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The camera vendor's account screen: a wrong password is refused, the right one logs in, log-out ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @After
    public void clear() {
        AccountImpl.getInstance().logout();
        CameraNet.clear();
    }

    @Test
    public void wrongPasswordRefusedRightOneLogsIn() {
        CameraNet.addAccount("cam01", "pass01");
        app.consent();
        app.open(new Intent(app.current(), LoginActivity.class));

        app.type(R.id.login_user, "cam01");
        app.type(R.id.login_pwd, "pass02");
        login("登录失败：wrong user or password");
        assertFalse(AccountImpl.getInstance().isLogin);

        app.type(R.id.login_pwd, "pass01");
        login("登录成功");
        assertTrue(AccountImpl.getInstance().isLogin);
        assertEquals("cam01", AccountImpl.getInstance().logAccount);

        app.click("登出");
        assertFalse(AccountImpl.getInstance().isLogin);
    }

    /** The account library's word, on its own thread, that the account logged in elsewhere ends this log-in. */
    @Test
    public void aLogInElsewhereEndsThisOneAndFreesTheLibrarysThread() throws Exception {
        CameraNet.addAccount("cam01", "pass01");
        app.consent();
        app.open(new Intent(app.current(), LoginActivity.class));
        app.type(R.id.login_user, "cam01");
        app.type(R.id.login_pwd, "pass01");
        login("登录成功");

        Thread library = new Thread(() -> AccountImpl.getInstance().OnBizAccRemoteLogin(1, "remote", 9000));
        library.start();
        library.join(5000);
        assertFalse(library.isAlive());
        assertFalse(AccountImpl.getInstance().isLogin);
        app.idle();
        assertTrue(app.toast(), app.toast().startsWith("your account is login on platform:1"));
    }

    /** Taps 登录 and waits for the answer the account service gives on its own thread. */
    private void login(String answer) {
        app.click("登录");
        app.until(() -> answer.equals(app.toast()));
    }
}
