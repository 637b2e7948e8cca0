package com.welmelor.app.activityh5;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class H5MainActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A12: a resident of a community with an H5 home page lands on it: the page is the resident's and
     * its share button asks for WeChat.
     */
    @Test
    public void residentOfH5CommunityLandsOnH5Home() throws Exception {
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='13800000001'][0]")).put("comId", "103");
        app.consent();
        app.login(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        assertEquals(H5MainActivity.class, app.current().getClass());
        WebView web = app.current().findViewById(R.id.wv);
        assertTrue(BridgePage.fetch(web).contains("张三，你好"));
        BridgePage.click(web, "share");
        app.idle();
        assertEquals("请先安装微信再分享", app.toast());
    }
}
