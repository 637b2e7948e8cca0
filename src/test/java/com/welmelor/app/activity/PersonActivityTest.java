package com.welmelor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertEquals("小张", user(AppRun.RESIDENT).getString("nickName"));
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
        assertEquals("102", user(AppRun.RESIDENT).getString("comId"));
        app.current().finish();
        app.idle();
        assertEquals(Arrays.asList("首页", "停车", "商城", "我的"), app.tabs());
        app.tab("我的");
        app.click("个人信息");
        app.click("退出登录");
        app.click("确定");
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    /** The seeded user of this account, as the cloud keeps it. */
    private static JSONObject user(String account) {
        return (JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='" + account + "'][0]");
    }

    /**
     * A9: an account of the community API alone (not the data centre's) sets its gender and its photo
     * (picked from the gallery, cropped, uploaded): the cloud keeps both.
     */
    @Test
    public void genderAndPhotoOfCommunityAccount() throws Exception {
        app.loginAs(AppRun.RESIDENT_OLD, AppRun.RESIDENT_OLD_PWD);
        app.tab("我的");
        app.click("个人信息");
        app.click("性别");
        app.click("女");
        assertTrue(app.texts().contains("女"));
        assertEquals("1", user(AppRun.RESIDENT_OLD).getString("sex"));

        Activity person = app.current();
        app.clickView(person.findViewById(R.id.iv_head));
        app.clickView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_native));
        // the gallery gives a picture, the crop app writes the cropped one where it was asked to
        shadowOf(person).receiveResult(app.otherApps().get(0), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        app.idle();
        Intent crop = app.otherApps().get(1);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        app.idle();
        String head = user(AppRun.RESIDENT_OLD).getString("headImage");
        assertTrue(CloudServer.data().getJSONObject("pages").getJSONObject("pictures").containsKey(head));
    }
}
