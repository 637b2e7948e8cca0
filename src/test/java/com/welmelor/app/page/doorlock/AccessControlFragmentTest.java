/*
 * Tests the door tab of the main screen against the door data held by CloudServer. The first test
 * edits the first community before logging in, then checks which controls show and where the
 * one-key, record and QR entries lead. The second checks the window brightness of the QR unlock
 * screen, and the third refuses the microphone and reads the toast. Each test logs in through the
 * AppRun rule itself, so any data edit has to come before loginAs for the page built at log-in to
 * reflect it.
 */
package com.welmelor.app.page.doorlock;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;
import com.welmelor.app.activity.CallRecordActivity;
import com.welmelor.app.activity.OneKeyActivity;
import com.welmelor.app.page.haina.QRCodeUnlockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1: the door page of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessControlFragmentTest {

    /**
     * JUnit builds a new test instance, and so a new AppRun, for each test method, so no state
     * carries from one test to the next through this field.
     */
    @Rule
    public final AppRun app = new AppRun();

    /** The community's open-door modes decide the offers; each entry opens its screen. */
    @Test
    public void doorPageOffersWhatTheCommunityAllows() {
        // fastjson's getJSONObject and getJSONArray return the stored objects, so the put below
        // changes CloudServer's data itself rather than a copy.
        JSONObject community = (JSONObject) CloudServer.data().getJSONObject("door").getJSONArray("communities").get(0);
        // With "Randoms" off the test expects tv_access_pwd to be INVISIBLE rather than GONE, so
        // it keeps its place in the layout, while the QR entry stays VISIBLE.
        community.put("Randoms", false);
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The fragment's root view is fetched once and reused for every click below, so each later
        // step must come back to this main screen first.
        View page = app.tab("门禁").getView();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_access_pwd).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_qrcode_unlock).getVisibility());

        // The one-key entry opens no screen; it asks the launcher for a shortcut by broadcast, so
        // the check reads the broadcast list instead of app.current().
        app.clickView(page.findViewById(R.id.iv_access_onekey));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken because earlier ones, such as those sent during log-in, stay
        // in the same list.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        // EXTRA_SHORTCUT_INTENT carries the intent the launcher shortcut would start, which must
        // target OneKeyActivity.
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneKeyActivity.class.getName(), target.getComponent().getClassName());

        app.clickView(page.findViewById(R.id.iv_access_record));
        assertTrue(app.current() instanceof CallRecordActivity);
        // The record screen is closed and the queue drained so that the QR click below goes to the
        // door page again.
        app.current().finish();
        app.idle();

        app.clickView(page.findViewById(R.id.iv_qrcode_unlock));
        assertTrue(app.current() instanceof QRCodeUnlockActivity);
        TextView expiry = app.current().findViewById(R.id.activity_qrcode_unlock_info_time_textView);
        // Polls at most 200 rounds of app.later(20) and stops as soon as the expiry text is
        // filled; if it never fills, the loop just ends and the toast assertion decides the test.
        for (int i = 0; i < 200 && expiry.getText().length() == 0; i++) {
            app.later(20); // the code is drawn on a worker thread
        }
        assertEquals("开锁二维码已刷新", app.toast());
    }

    /** The unlock code is shown with the screen at full brightness, for a reader to scan. */
    @Test
    public void qrCodeScreenIsAtFullBrightness() {
        // Uses the same log-in and QR entry as the first test but, unlike it, waits with app.until
        // on the expiry text.
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.clickView(app.tab("门禁").getView().findViewById(R.id.iv_qrcode_unlock));
        assertTrue(app.current() instanceof QRCodeUnlockActivity);
        TextView expiry = app.current().findViewById(R.id.activity_qrcode_unlock_info_time_textView);
        app.until(() -> expiry.getText().length() > 0); // the code is drawn on a worker thread
        // screenBrightness is -1 (BRIGHTNESS_OVERRIDE_NONE) unless a screen sets it, so 1f with a
        // 0.001 tolerance shows the QR screen raised it to full.
        assertEquals(1f, app.current().getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** A user who refuses the microphone asked for by the door button is told why it is needed. */
    @Test
    public void refusedDoorPermissionIsExplained() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        View page = app.tab("门禁").getView();
        // The microphone is denied only after the page is built and just before the door button,
        // so the refusal meets the request that button makes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        app.clickView(page.findViewById(R.id.iv_access_door));
        // false answers the pending request as refused, which should make the page show the
        // explanation toast.
        app.answerPermissions(app.current(), false);
        assertEquals("请在设置中允许使用麦克风", app.toast());
    }
}
