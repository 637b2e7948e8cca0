/*
 * Tests two ways a logged-in resident changes a password: ForgetPwdActivity opened with the
 * modifyPwd extra, and ModifyPwdActivity. Each test then reopens LoginActivity with isLogout and
 * logs in again to show which password the cloud now accepts.
 */
package com.welmelor.app.activity;

import android.content.Intent;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A5: a resident changes the password on the change-password page (as the profile opens it); the new
     * password logs in, the old one is refused.
     */
    @Test
    public void residentChangesPassword() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // With modifyPwd set to true, the page fills in the account itself and offers no code
        // request, so 获取验证码 is not found.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("modifyPwd", true));
        assertEquals(AppRun.RESIDENT, text(R.id.et_forget_name));
        assertNull(app.find("获取验证码"));
        // In this mode the first field takes the current password and the verify field takes the
        // new one, whereas in the reset flow both fields hold the new password.
        app.type(R.id.et_forget_pwd, AppRun.RESIDENT_PWD);
        app.type(R.id.et_forget_pwd_verify, "second2");
        app.click("提交");
        assertEquals("密码修改成功", app.toast());
        assertEquals(MainActivity.class, app.current().getClass());

        // After reopening login, the old password must be refused and second2 accepted.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isLogout", true));
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals("用户名或密码不正确", app.toast());
        app.login(AppRun.RESIDENT, "second2");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /** A5: ModifyPwdActivity refuses a wrong old password, then changes it; the new one logs in. */
    @Test
    public void modifyPwdChecksOldPassword() {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        app.open(new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class));
        // 000000 is not the account's password, so the first attempt is refused and the page stays
        // open for the second.
        modify("000000", "third33");
        assertEquals("原密码不正确", app.toast());
        modify(AppRun.RESIDENT_OLD_PWD, "third33");
        assertEquals("密码修改成功", app.toast());
        assertEquals(MainActivity.class, app.current().getClass());
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isLogout", true));
        app.login(AppRun.RESIDENT_OLD, "third33");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /**
     * Fills the old, new and confirm fields and presses 确定, with the new password in both the new
     * and confirm fields.
     */
    private void modify(String old, String password) {
        app.type(R.id.et_pwd_old, old);
        app.type(R.id.et_pwd, password);
        app.type(R.id.et_pwd_confirm, password);
        app.click("确定");
    }

    private String text(int id) {
        return ((android.widget.TextView) app.current().findViewById(id)).getText().toString();
    }
}
