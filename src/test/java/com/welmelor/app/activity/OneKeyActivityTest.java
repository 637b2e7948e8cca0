/*
 * Logs in a linked account, creates the door shortcut from the door tab and starts its target the
 * way a launcher would. It then unlocks a door through OneKeyActivity's list. After the house's
 * room is moved in the cloud data, a second unlock must be refused and not recorded.
 */
package com.welmelor.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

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
 * E3: the door page's one-key shortcut; the launcher opens OneKeyActivity, which lists the house's doors
 * and opens one (an old account linked to a community account holds both sessions it reads).
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void shortcutOpensADoorOfTheHouse() throws Exception {
        app.loginAs(AppRun.LINKED, AppRun.LINKED_PWD);
        app.clickView(app.tab("门禁").getView().findViewById(R.id.iv_access_onekey));
        // The shortcut goes out as a broadcast, and the last one sent carries the target intent in
        // EXTRA_SHORTCUT_INTENT.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // A launcher can start only an exported activity, so the shortcut's target must be
        // exported.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(shortcut.getComponent(), 0).exported);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context,
        // outside any task.
        RuntimeEnvironment.getApplication().startActivity(new Intent(shortcut).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.idle();

        OneKeyActivity oneKey = (OneKeyActivity) app.current();
        assertEquals(View.VISIBLE, oneKey.findViewById(R.id.ll_equipment).getVisibility());
        ListView list = oneKey.findViewById(R.id.lv_equipment);
        assertEquals(2, list.getAdapter().getCount());
        app.clickView(list.getChildAt(1).findViewById(R.id.iv_u9_unlock));
        assertEquals(oneKey.getString(R.string.unlock_successful), app.toast());
        JSONArray unlocks = CloudServer.data().getJSONObject("door").getJSONArray("unlocks");
        JSONObject unlock = unlocks.getJSONObject(0);
        // Row 1 is door 1002, and the record must also name the linked account and the way cloud.
        assertEquals("1002 " + AppRun.LINKED + " cloud", unlock.getString("door") + " " + unlock.getString("by") + " " + unlock.getString("way"));

        // the house moves to a room of another community: its old doors are refused
        JSONPath.set(CloudServer.data(), "$.account.haina[account='" + AppRun.LINKED + "'][0].roomId", "R3");
        app.clickView(list.getChildAt(0).findViewById(R.id.iv_u9_unlock));
        assertEquals("无权开启该门", app.toast());
        // The refused unlock adds no record, so the list still holds only the first one.
        assertEquals(1, unlocks.size());
    }
}
