/*
 * Tests a 5K resident's main screen. After log-in, Main5kActivity lists two doors; unlocking the
 * second one records door 5002 with the way "5k". The personal page should show the resident's
 * name and community. The second test denies the camera and microphone, presses call door and
 * grants the request. The call screen is expected to open straight away.
 */
package com.welmelor.app.page.haina5k;

import android.Manifest;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E8: a 5K resident's door list (Main5kActivity) and personal page.
 */
@RunWith(RobolectricTestRunner.class)
public class Main5kActivityTest {

    /**
     * A fresh AppRun per test.
     */
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void fiveKResidentOpensADoor() {
        app.consent();
        app.login(AppRun.RESIDENT_5K, AppRun.RESIDENT_5K_PWD);
        Main5kActivity main = (Main5kActivity) app.current();
        GridView grid = main.findViewById(R.id.grid_doors);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second door, which is why the recorded door is 5002.
        grid.performItemClick(grid, 1, 1);
        app.idle();
        app.click(main.getString(R.string.unlock));
        assertEquals(main.getString(R.string.unlock_successful), app.toast());
        JSONObject unlock = CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0);
        // Door id and way are joined so that one assertion checks both.
        assertEquals("5002 5k", unlock.getString("door") + " " + unlock.getString("way"));

        // The personal page reuses the guard page's view ids, security_txt_my_name and
        // security_txt_my_address.
        app.clickView(main.findViewById(R.id.iv_personal));
        Personal5KActivity personal = (Personal5KActivity) app.current();
        assertEquals("李四", ((TextView) personal.findViewById(R.id.security_txt_my_name)).getText().toString());
        assertEquals("金地五千", ((TextView) personal.findViewById(R.id.security_txt_my_address)).getText().toString());
    }

    @Test
    public void fiveKResidentCallsADoorRightAfterGrantingTheCameraAndMicrophone() {
        app.consent();
        app.login(AppRun.RESIDENT_5K, AppRun.RESIDENT_5K_PWD);
        Main5kActivity main = (Main5kActivity) app.current();
        // Permissions are denied after log-in, just before the call button, so the request comes
        // from that button.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        GridView grid = main.findViewById(R.id.grid_doors);
        grid.performItemClick(grid, 0, 0);
        app.idle();
        app.click(main.getString(R.string.call_door));
        // Granting must lead to the call screen without a second press.
        app.answerPermissions(main, true);
        assertTrue(app.current() instanceof CallVideoActivity);
    }
}
