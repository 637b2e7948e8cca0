/*
 * Rings the logged-in resident twice through the Switchboard. The first call is answered and used
 * to unlock; the second goes unanswered. The test then checks both call-record pages, the door
 * tab's list and CallRecordActivity, showing all calls and then only the missed ones.
 */
package com.welmelor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.smartentry.entity.CallRecord;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloudcall.Switchboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E5: a door rings the resident of the tab bar (TcService opens the call screen with the door's name), who
 * opens it during the call; E4: the call then shows in both call record pages; a call nobody answered
 * shows as missed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallVideoActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void doorRingsAnsweredEndedAndShownInCallRecords() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        Switchboard.Call answered = Switchboard.ring("d1001", "t13800000001", "1", null);
        app.idle();
        CallVideoActivity call = (CallVideoActivity) app.current();
        // The call comes from d1001, and the tips line must name that door as 东门.
        assertEquals(call.getString(R.string.door_name_request_a_call, "东门"),
                ((TextView) call.findViewById(R.id.txt_call_tips)).getText().toString());
        app.clickView(call.findViewById(R.id.iv_call_answer));
        assertTrue(answered.isAnswered());
        app.clickView(call.findViewById(R.id.iv_call_unlock));
        assertEquals(call.getString(R.string.unlock_successful), app.toast());
        // The calling side hangs up and idle lets the app react, which must close the call screen.
        answered.hangUp(0);
        app.idle();
        assertTrue(call.isFinishing());

        // The second call is hung up unanswered, so it is the one record the missed filter keeps.
        Switchboard.Call missed = Switchboard.ring("d1002", "t13800000001", "1", null);
        app.idle();
        missed.hangUp(0);
        app.idle();

        app.clickView(app.tab("门禁").getView().findViewById(R.id.iv_access_record));
        ListView list = app.current().findViewById(R.id.list_call_record);
        // Two records are listed: the answered call and the missed one.
        assertEquals(2, list.getAdapter().getCount());
        app.click("未接来电");
        assertEquals(1, list.getAdapter().getCount());
        // The only missed record must belong to the second door, d1002.
        assertEquals("d1002", ((CallRecord) list.getAdapter().getItem(0)).getDoor_client());

        Activity records = app.open(new Intent(app.current(), com.brirolor.smartentry.activity.CallRecordActivity.class));
        ListView all = records.findViewById(R.id.list_call_record);
        assertEquals(2, all.getAdapter().getCount());
        // CallRecordActivity filters through its options menu, so the menu item is clicked through
        // Robolectric's shadow.
        shadowOf(records).clickMenuItem(R.id.action_missed);
        assertEquals(1, all.getAdapter().getCount());
    }
}
