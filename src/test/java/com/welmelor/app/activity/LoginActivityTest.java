package com.welmelor.app.activity;

import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A2: a resident logs in and reaches the main tabs of the community's bottom bar. */
    @Test
    public void residentReachesMainTabs() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(Arrays.asList("首页", "门禁", "家居", "我的"), app.tabs());
    }

    /** A2: a wrong password is refused on the login screen. */
    @Test
    public void wrongPasswordRefused() {
        app.consent();
        app.login(AppRun.RESIDENT, "654321");
        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("用户名或密码不正确", app.toast());
    }
}
