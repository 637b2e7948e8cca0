/*
 * Checks the cat eye's call paths from the phone. It wakes the cat eye from its page and talks
 * over the call, is refused a wake while the cat eye is offline, and takes a call rung by the cat
 * eye, which is answered, hung up, or closed when permissions are refused. Before each test a
 * Switchboard peer ce0001 is added that answers every call and replies ok to every data message,
 * recording both in lists that the tests read. catEye() gives the device's record in
 * SmartHomeRoutes.
 */
package com.brirolor.smarthome.page.cateye.call;

import android.app.Activity;

import com.brirolor.call.CloudCall;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;
import com.welmelor.app.page.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.SmartHomeRoutes;
import standin.cloudcall.Switchboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S29 (the cat eye's live view and talk, from the Family tab) and S30 (its call to the phone).
 */
@RunWith(RobolectricTestRunner.class)
public class CatEyeCallTest {

    @Rule
    public final AppRun app = new AppRun();

    /** The cat eye on the call service: answers the phone's calls, replies to its commands. */
    private final List<String> commands = new ArrayList<>();
    /**
     * The peer fills both lists; as instance fields they start empty in each test.
     */
    private final List<Switchboard.Call> calls = new ArrayList<>();

    @Before
    public void catEyeOnline() {
        // The peer is added before each test so ce0001 is reachable; the incoming-call tests ring
        // from this same account.
        Switchboard.addPeer("ce0001", new Switchboard.Peer() {
            @Override
            public void onCall(Switchboard.Call call) {
                calls.add(call);
                // Answering at once is what lets the first test find the call answered right after
                // the wake tap.
                call.answer();
            }

            @Override
            public String onTransData(String from, String data) {
                commands.add(data);
                return "ok";
            }
        });
    }

    @Test
    public void catEyeWokenWatchedAndTalkedToThenPutToSleep() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("门口猫眼");
        // One tap on the sleeping panel must wake the device, place a call that the peer answers,
        // and show the remote panel.
        app.clickView(app.current().findViewById(R.id.vgSleeping));
        assertTrue(catEye().getBooleanValue("awake"));
        assertTrue(calls.get(0).isAnswered());
        assertEquals("正在与门口猫眼通话", app.toast());
        assertTrue(app.current().findViewById(R.id.vgRemote).isShown());

        app.clickView(app.current().findViewById(R.id.btnMute));
        assertTrue(CloudCall.isMicOn());
        app.clickView(app.current().findViewById(R.id.btnTakePhoto));
        assertEquals("请求成功", app.toast());
        // commands counts every data message the peer received since setup; two are expected after
        // the mute and photo taps.
        assertEquals(2, commands.size());

        app.clickView(app.current().findViewById(R.id.btnSleep));
        assertFalse(catEye().getBooleanValue("awake"));
        // Sleeping both clears awake and ends the same call, and it brings the sleeping panel
        // back.
        assertTrue(calls.get(0).isEnded());
        assertTrue(app.current().findViewById(R.id.vgSleeping).isShown());
    }

    @Test
    public void catEyeGoneOfflineIsNotWokenNorCalled() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("门口猫眼");
        // The flag changes after the page has loaded, so only the wake attempt sees the cat eye
        // offline.
        catEye().put("online", false);
        app.clickView(app.current().findViewById(R.id.vgSleeping));
        assertEquals("唤醒失败", app.toast());
        // No call may reach the peer when the wake fails.
        assertTrue(calls.isEmpty());
        assertFalse(app.current().findViewById(R.id.vgRemote).isShown());
    }

    @Test
    public void catEyeCallAnsweredAndHungUp() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");   // the phone learns its cat eyes (their call accounts)
        // ring returns the call, so the test can later see the phone's answer and hang-up from the
        // cat eye's side.
        Switchboard.Call call = Switchboard.ring("ce0001", "t13800000001", "1", "");
        // idle lets the incoming call reach the app and open CatEyeCallVideoActivity before the
        // checks.
        app.idle();
        assertTrue(app.current() instanceof CatEyeCallVideoActivity);
        assertTrue(app.find("门口猫眼请求通话") != null);

        app.clickView(app.current().findViewById(R.id.btn_call_answer));
        assertTrue(call.isAnswered());
        // Answering also switches the microphone on.
        assertTrue(CloudCall.isMicOn());
        app.clickView(app.current().findViewById(R.id.btn_call_hangup));
        assertTrue(call.isEnded());
        assertFalse(app.current() instanceof CatEyeCallVideoActivity);
    }

    /** S30: a user who refuses the camera and microphone to the ringing cat eye's call leaves its screen; the app lives on. */
    @Test
    public void catEyeCallClosedWhenCallPermissionsRefused() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // Denied before the ring, so the call screen's request for CALL_PERMISSIONS meets a
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CloudCall.CALL_PERMISSIONS);
        Switchboard.ring("ce0001", "t13800000001", "1", "");
        app.idle();
        Activity call = app.current();
        assertTrue(call instanceof CatEyeCallVideoActivity);

        app.answerPermissions(call, false);
        assertTrue(call.isDestroyed());
        assertTrue(app.current() instanceof MainActivity);
    }

    /**
     * Always index 0 of catEyes; the page opened by 门口猫眼 is expected to show this device.
     */
    private static com.alibaba.fastjson.JSONObject catEye() {
        return SmartHomeRoutes.state().getJSONArray("catEyes").getJSONObject(0);
    }
}
