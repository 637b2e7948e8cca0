/*
 * Tests the guard desk that a guard account reaches after the guard log-in button. @Before logs
 * the guard in and keeps the desk activity in desk, which every test then drives. firstDoor
 * expects two doors, picks the first and presses a button by its string resource. Unlocks are read
 * back from CloudServer's unlock list. The tests cover a door opening, a call, a call right after
 * the camera and microphone are granted, a refusal once the guard loses his communities, and a
 * pull to refresh that keeps the chosen community.
 */
package com.welmelor.app.page.haina;

import android.Manifest;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E7: the guard desk (guard log-in → SecurityMainActivity → MySecurityActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityMainActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Set once per test in logInAsGuard; later screens are reached through app.current(), while
     * this field keeps pointing at the desk.
     */
    private SecurityMainActivity desk;

    @Before
    public void logInAsGuard() {
        app.consent();
        // The guard log-in entry is pressed before the credentials, so the log-in goes through the
        // guard path to SecurityMainActivity.
        app.click("保安登录");
        app.login(AppRun.GUARD, AppRun.GUARD_PWD);
        desk = (SecurityMainActivity) app.current();
    }

    /**
     * action is a string resource id: its text is the label of the button clicked after a door is
     * picked. Example: R.string.unlock presses the unlock button.
     */
    private void firstDoor(int action) {
        GridView grid = desk.findViewById(R.id.grid_doors);
        // Fails early if the guard's community does not list exactly two doors, before any door
        // action is taken.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid, 0, 0);
        app.idle();
        app.click(desk.getString(action));
    }

    /**
     * Returns the live array, so every call sees unlocks made since the test began.
     */
    private static JSONArray unlocks() {
        return CloudServer.data().getJSONObject("door").getJSONArray("unlocks");
    }

    @Test
    public void guardOpensADoorOfHisCommunity() {
        firstDoor(R.string.unlock);
        assertEquals(desk.getString(R.string.unlock_successful), app.toast());
        JSONObject unlock = unlocks().getJSONObject(0);
        // The unlock is expected to record door 1001, the guard's account and the way "guard".
        assertEquals("1001 guard01 guard", unlock.getString("door") + " " + unlock.getString("by") + " " + unlock.getString("way"));

        // The desk's "my" menu item opens MySecurityActivity, which should show the guard's name
        // from the account data.
        shadowOf(desk).clickMenuItem(R.id.action_my);
        app.idle();
        MySecurityActivity my = (MySecurityActivity) app.current();
        assertEquals("王保安", ((TextView) my.findViewById(R.id.security_txt_my_name)).getText().toString());
    }

    @Test
    public void guardCallsADoorWhichAnswers() {
        // Calling a door opens CallVideoActivity, whose tip line is built from the
        // calling_door_name format with the door's name.
        firstDoor(R.string.call_door);
        CallVideoActivity call = (CallVideoActivity) app.current();
        assertEquals(call.getString(R.string.calling_door_name, "东门"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());
    }

    @Test
    public void guardCallsADoorRightAfterGrantingTheCameraAndMicrophone() {
        // Both permissions are denied before the call button is pressed, so the button has to ask
        // for them first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        firstDoor(R.string.call_door);
        // Granting through the desk should open the call at once, without the user pressing the
        // button a second time.
        app.answerPermissions(desk, true);
        assertTrue(app.current() instanceof CallVideoActivity);
    }

    @Test
    public void guardMovedOffTheCommunityCanNoLongerOpenItsDoors() {
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='guard01'][0]")).getJSONArray("comIds").clear();
        // The desk was filled at log-in, so it still lists two doors; the server now refuses the
        // unlock, the toast starts with 无权开启该门 and no unlock is recorded.
        firstDoor(R.string.unlock);
        assertTrue(app.toast().startsWith("无权开启该门"));
        assertTrue(unlocks().isEmpty());
    }

    /** A guard of two communities who picks the second and pulls the desk down stays on the second one and its doors. */
    @Test
    public void pullToRefreshKeepsTheChosenCommunity() throws Exception {
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='guard01'][0]")).getJSONArray("comIds").add("102");
        // Reads SwipeRefreshLayout's private mListener by reflection, so the refresh can be fired
        // without a swipe gesture; this ties the test to the support library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener)
                listener.get(desk.findViewById(R.id.security_swipe_refresh_layout));
        pull.onRefresh(); // the guard now serves two communities: the pull lists the second
        app.idle();
        Spinner communities = desk.findViewById(R.id.toolbar_spinner);
        // Opens the toolbar spinner, filled by the first pull, and picks the second community by
        // its name.
        app.clickView(communities);
        app.clickItem("翠湖苑");
        // The second pull is the case under test: it must reload the list without resetting the
        // spinner to the first community.
        pull.onRefresh();
        app.idle();
        assertEquals("翠湖苑", communities.getSelectedItem());
        GridView grid = desk.findViewById(R.id.grid_doors);
        assertEquals(1, grid.getAdapter().getCount()); // 北门 alone, not the first community's two doors
    }
}
