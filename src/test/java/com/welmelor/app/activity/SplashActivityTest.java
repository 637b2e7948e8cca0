package com.welmelor.app.activity;

import com.welmelor.app.AppRun;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A1: the launcher asks for consent; on consent the SDKs start and the login screen shows. */
    @Test
    public void consentStartsSdkAndShowsLogin() {
        assertTrue(app.launch() instanceof SplashActivity);
        app.click("确定");
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(!JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** A1: a later start logs in again from the saved session, and goes to log-in once the token is gone. */
    @Test
    public void relaunchUsesSavedSession() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(MainActivity.class, app.launch().getClass());
        CloudServer.data().getJSONObject("account").getJSONObject("tokens").clear();
        assertEquals(LoginActivity.class, app.launch().getClass());
    }

    /** A1: refusing closes the app without starting the SDKs. */
    @Test
    public void refusalCloses() {
        app.launch();
        app.click("不同意");
        assertNull(app.current());
        assertEquals("", JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
    }
}
