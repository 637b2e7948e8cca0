/*
 * Tests an incoming door call for two kinds of account: a new web-home user added to the account
 * data, and the old account. Switchboard rings the user's talk account from door d1001. The call
 * screen must name the door 东门, taken from the cached door list. Answering and then pressing
 * unlock during the call must record an unlock.
 */
package com.welmelor.app.service;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activity.CallVideoActivity;
import com.welmelor.app.activityh5.H5MainActivity;
import com.welmelor.app.page.haina.HaiNaMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.cloudcall.Switchboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E5: a door rings a resident of a web-home community, or an old account: TcService opens the call screen
 * with the door's name and number from the cached door list, and the resident opens the door during the call.
 */
@RunWith(RobolectricTestRunner.class)
public class TcServiceTest {

    /**
     * A fresh AppRun per test.
     */
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void incomingCallNamesTheDoorWhichOpensDuringTheCall() {
        // The added user's talkAccount, t13800000003, is the callee that the ring below uses.
        CloudServer.data().getJSONObject("account").getJSONArray("users").add(JSON.parseObject(
                "{account:'13800000003',password:'333333',mobile:'13800000003',nickName:'王五',role:'UHOME_USER',"
                        + "newUser:true,comId:'103',comIds:['101'],talkAccount:'t13800000003',talkPassword:'tk0003'}"));
        app.consent();
        app.login("13800000003", "333333");
        // The user's flags lead log-in to H5MainActivity, the web-home main screen.
        assertTrue(app.current() instanceof H5MainActivity);

        // The Call handle is kept so the test can check that the answer reached the caller's side.
        Switchboard.Call ring = Switchboard.ring("d1001", "t13800000003", "1", null);
        app.idle();
        CallVideoActivity call = (CallVideoActivity) app.current();
        // The tip uses the door_name_request_a_call format with the door's name, 东门 for d1001.
        assertEquals(call.getString(R.string.door_name_request_a_call, "东门"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());
        app.clickView(call.findViewById(R.id.iv_call_answer));
        assertTrue(ring.isAnswered());
        app.clickView(call.findViewById(R.id.iv_call_unlock));
        assertEquals(call.getString(R.string.unlock_successful), app.toast());
        // An unlock made during a call is recorded with the way "call".
        assertEquals("call", CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0).getString("way"));
    }

    @Test
    public void incomingCallToAnOldAccountNamesTheDoorWhichOpensDuringTheCall() {
        app.consent();
        // The old account lands on HaiNaMainActivity, where the same call flow has to work.
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        assertTrue(app.current() instanceof HaiNaMainActivity);

        // Rings t13900000002, which the test expects to reach the old account that just logged in.
        Switchboard.ring("d1001", "t13900000002", "1", null);
        app.idle();
        CallVideoActivity call = (CallVideoActivity) app.current();
        assertEquals(call.getString(R.string.door_name_request_a_call, "东门"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());
        app.clickView(call.findViewById(R.id.iv_call_answer));
        app.clickView(call.findViewById(R.id.iv_call_unlock));
        assertEquals(call.getString(R.string.unlock_successful), app.toast());
        // Door 1001 is expected to be the one the call came from, d1001.
        assertEquals("1001", CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0).getString("door"));
    }
}
