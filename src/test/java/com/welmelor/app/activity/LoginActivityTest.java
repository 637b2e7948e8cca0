package com.welmelor.app.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.call.CloudCall;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5MainActivity;
import com.welmelor.app.page.haina.HaiNaMainActivity;
import com.welmelor.app.page.haina.SecurityMainActivity;
import com.welmelor.app.page.haina5k.Main5kActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A2: a resident logs in and reaches the main tabs of the community's bottom bar. */
    @Test
    public void residentReachesMainTabs() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(Arrays.asList("首页", "门禁", "家居", "我的"), app.tabs());
        assertTrue(CloudCall.isConnected());
    }

    /** A2: an old account, unknown to the community API, logs in through the public and private clouds; its page shows its room. */
    @Test
    public void oldAccountReachesHaiNaMain() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        assertEquals(HaiNaMainActivity.class, app.current().getClass());
        app.click("个人中心");
        assertEquals("阳光花园1栋2单元201", ((TextView) app.current().findViewById(R.id.txt_my_address)).getText().toString());
    }

    /** A2: a guard logs in with the guard grant and reaches the guard desk. */
    @Test
    public void guardReachesSecurityMain() {
        app.consent();
        app.click("保安登录");
        app.login(AppRun.GUARD, AppRun.GUARD_PWD);
        assertEquals(SecurityMainActivity.class, app.current().getClass());
    }

    /** A2: a 5K resident (no community) reaches the 5K home. */
    @Test
    public void fiveKResidentReachesMain5k() {
        app.consent();
        app.login(AppRun.RESIDENT_5K, AppRun.RESIDENT_5K_PWD);
        assertEquals(Main5kActivity.class, app.current().getClass());
    }

    /** A2: a community with no bottom bar and a web index opens the web home, which connects the call account. */
    @Test
    public void webIndexCommunityOpensH5Main() {
        for (Object user : CloudServer.data().getJSONObject("account").getJSONArray("users")) {
            if (AppRun.RESIDENT.equals(((JSONObject) user).getString("account"))) {
                ((JSONObject) user).put("comId", "103");
            }
        }
        app.consent();
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(H5MainActivity.class, app.current().getClass());
        assertTrue(CloudCall.isConnected());
    }

    /** A2: when the cloud no longer knows the new session, my-info's refusal shows and the login screen is free again. */
    @Test
    public void myInfoRefusalHidesProgressAndShowsMessage() {
        // the cloud drops each session as soon as it hands it out: my-info answers Code 1 "登录已失效"
        CloudServer.data().getJSONObject("account").put("tokens", new JSONObject() {
            @Override
            public Object put(String token, Object account) {
                return null;
            }
        });
        app.consent();
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(LoginActivity.class, app.current().getClass());
        assertNull("the progress dialog still blocks the login screen", app.dialog());
        assertEquals("登录已失效", app.toast());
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
