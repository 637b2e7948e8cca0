/*
 * Drives one registration end to end through the UI: an old account logs in, the register screen
 * is opened by intent, an SMS code and three community picks fill the form, and a second log-in
 * checks which main screen follows.
 */
package com.welmelor.app.activity;

import android.content.Intent;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.page.haina.HaiNaMainActivity;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Typed as the register name and also used to read back the SMS code, so the two always refer
     * to the same number.
     */
    private static final String MOBILE = "13600000003";

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A3: an old account registers a community account (SMS code, community picked province → city →
     * community), reaches the main tabs, and its next log-in goes through that account.
     */
    @Test
    public void oldAccountRegistersAndLogsInWithIt() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        // The old account on its own lands on HaiNaMainActivity, which the later MainActivity
        // checks are set against.
        assertEquals(HaiNaMainActivity.class, app.current().getClass());
        app.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        app.type(R.id.et_register_name, MOBILE);
        app.click("获取验证码");
        // The code is read only after 获取验证码 is clicked, the step that asks the cloud for a code
        // for MOBILE.
        app.type(R.id.et_register_code, app.smsCode(MOBILE));
        app.click("选择小区");
        assertEquals(SelectCommunityActivity.class, app.current().getClass());
        app.click("广东省");
        app.click("深圳市");
        app.click("阳光花园");
        // The three picks are joined with no separator, for example 广东省 + 深圳市 + 阳光花园.
        assertEquals("广东省深圳市阳光花园", ((android.widget.TextView) app.current().findViewById(R.id.tv_community)).getText().toString());
        app.click("注册");
        app.click("确定");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(Arrays.asList("首页", "门禁", "家居", "我的"), app.tabs());

        // The login screen is reopened with isLogout set; the same credentials then land on
        // MainActivity rather than HaiNaMainActivity.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isLogout", true));
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        assertEquals(MainActivity.class, app.current().getClass());
    }
}
