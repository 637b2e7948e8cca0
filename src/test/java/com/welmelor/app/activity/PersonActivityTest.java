package com.welmelor.app.activity;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A9: a nickname changed in the profile is the cloud's and shows on the profile and the mine page. */
    @Test
    public void nicknameChangedShowsOnMinePage() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("我的");
        app.click("个人信息");
        app.click("昵称");
        app.type(R.id.et_nickname, "小张");
        app.click("确定");
        assertEquals(PersonActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("小张"));
        app.current().finish();
        app.idle();
        assertTrue(app.texts().contains("小张"));
        assertEquals("小张", CloudServer.data().getJSONObject("account").getJSONArray("users").getJSONObject(0).getString("nickName"));
    }

    /**
     * A9: switching to another of the account's communities rebinds it and the main screen takes its
     * bottom bar; logging out from the profile goes back to the login screen.
     */
    @Test
    public void switchCommunityThenLogOut() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("我的");
        app.click("个人信息");
        app.click("我的小区");
        app.clickItem("翠湖苑");
        assertTrue(app.texts().contains("翠湖苑"));
        assertEquals("102", CloudServer.data().getJSONObject("account").getJSONArray("users").getJSONObject(0).getString("comId"));
        app.current().finish();
        app.idle();
        assertEquals(Arrays.asList("首页", "停车", "商城", "我的"), app.tabs());
        app.tab("我的");
        app.click("个人信息");
        app.click("退出登录");
        app.click("确定");
        assertEquals(LoginActivity.class, app.current().getClass());
    }
}
