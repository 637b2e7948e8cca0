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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    private void openTestPage() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
    }

    /**
     * A14: the addresses saved on the test page are the ones the app then talks to, and stay saved;
     * restoring the defaults brings every request back to the default host.
     */
    @Test
    public void switchAddressesThenRestore() {
        app.consent();
        openTestPage();
        app.type(R.id.et_base_url, "http://api.moved.example/");
        app.type(R.id.et_web_base_url, "http://shop.example/");
        app.click("保存");
        app.click("登录页");
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(app.toast(), app.toast().contains("api.moved.example"));

        openTestPage();
        assertEquals("api和web已初始化", app.toast());
        assertTrue(app.texts().contains("http://api.moved.example/"));
        app.click("恢复默认");
        app.click("登录页");
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(MainActivity.class, app.current().getClass());
        // the home page's requests (RestClient) reach the default host again
        assertTrue(app.texts().contains("我的车辆"));
    }

    /** With the web address left blank, 保存 says the addresses can't be empty and never claims it saved. */
    @Test
    public void saveWithABlankAddressIsNotReportedSaved() {
        app.consent();
        openTestPage();
        app.type(R.id.et_base_url, "http://api.moved.example/");
        app.click("保存");
        assertEquals("api和web地址不能为空", app.toast());
        assertFalse(app.toasted("保存成功"));
    }
}
