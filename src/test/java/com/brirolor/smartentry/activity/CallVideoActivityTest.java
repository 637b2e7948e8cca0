/*
 * Checks door calls through the whole app. The first test picks a door from the access tab's door
 * grid, which starts a video call, then unlocks and hangs up. The second rings the phone from a
 * door through Switchboard and opens the audio screen by intent. Unlocks and call state are read
 * back from CloudServer and Switchboard.
 */
package com.brirolor.smartentry.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.cloudcall.Switchboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * E5: calling a door from the door page (the door answers), unlocking during the call; an audio call
 * from a door (CallAudioActivity, which nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class CallVideoActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void doorCalledAnsweredUnlockedAndHungUp() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.clickView(app.tab("门禁").getView().findViewById(R.id.iv_access_door));
        GridView grid = app.current().findViewById(R.id.grid_choose_door);
        // Position 1 is the second door in the grid; the call tip below must name it as 1栋大堂.
        grid.performItemClick(grid, 1, 1);
        app.idle();
        CallVideoActivity call = (CallVideoActivity) app.current();
        assertEquals(call.getString(R.string.calling_door_name, "1栋大堂"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());

        app.clickView(call.findViewById(R.id.btn_call_unlock));
        assertEquals(call.getString(R.string.unlock_successful), app.toast());
        // The cloud must record the unlock for door 1002. Only index 0 is read, so this must be
        // the first unlock recorded.
        assertEquals("1002", CloudServer.data().getJSONObject("door").getJSONArray("unlocks").getJSONObject(0).getString("door"));

        app.clickView(call.findViewById(R.id.btn_call_hangup));
        assertTrue(call.isFinishing());
        assertNotNull(Switchboard.ring("d1002", "t13800000001", "0", null)); // the line is free again
    }

    @Test
    public void audioCallFromADoorAnsweredThenEndedByTheDoor() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The ring is placed before the screen opens, so the screen opened with call_client d1001
        // and is_call_out false finds this call waiting.
        Switchboard.Call ring = Switchboard.ring("d1001", "t13800000001", "0", null);
        CallAudioActivity call = (CallAudioActivity) app.open(new Intent(app.current(), CallAudioActivity.class)
                .putExtra("is_call_out", false).putExtra("call_client", "d1001"));
        assertEquals(call.getString(R.string.door_name_request_a_call, "东门"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());

        app.clickView(call.findViewById(R.id.btn_call_answer));
        assertTrue(ring.isAnswered());
        // The door ends the call; once the looper has run, the screen must finish by itself.
        ring.hangUp(0);
        app.idle();
        assertTrue(call.isFinishing());
    }
}
