/*
 * Covers feedback sent from the mine page. One test sends feedback and reads the entry back from
 * the cloud's own data. The other stops the cloud before sending and checks that the page keeps
 * the typed text.
 */
package com.welmelor.app.activity;

import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A10: the mine page opens the service phone page, and feedback written there reaches the cloud. */
    @Test
    public void servicePhoneAndFeedback() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("我的");
        app.click("客服电话");
        assertEquals(ServicePhoneActivity.class, app.current().getClass());
        // Finishing the service phone screen and idling returns to the mine page, where 意见反馈 is
        // then found.
        app.current().finish();
        app.idle();
        app.click("意见反馈");
        app.type(R.id.et_suggest, "电梯按钮失灵");
        app.click("提交");
        assertEquals("提交成功，感谢您的反馈", app.toast());
        // The entry is read from the cloud's data at pages.feedback[0], not from anything the app
        // shows.
        JSONObject feedback = CloudServer.data().getJSONObject("pages").getJSONArray("feedback").getJSONObject(0);
        // Joining the three fields with spaces checks them in one assert: account 13800000001,
        // type suggest, and the content as typed.
        assertEquals("13800000001 suggest 电梯按钮失灵",
                feedback.getString("account") + " " + feedback.getString("type") + " " + feedback.getString("content"));
    }

    /** Feedback that can't reach the cloud stays on its page, to be sent again. */
    @Test
    public void feedbackThatFailsStaysToBeSentAgain() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("我的");
        app.click("意见反馈");
        app.type(R.id.et_suggest, "电梯按钮失灵");
        // The cloud is stopped after typing and right before submitting, so only the submit
        // request fails.
        CloudServer.stop();
        app.click("提交");
        assertEquals(SuggestActivity.class, app.current().getClass());
        // isFinishing is checked as well, because a finished activity could still be current until
        // the looper runs.
        assertFalse(app.current().isFinishing());
        assertEquals("电梯按钮失灵", app.find("电梯按钮失灵").getText().toString());
    }
}
