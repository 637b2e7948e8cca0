/*
 * Gives consent and logs in with the old account, opens the notice screen by intent, and checks
 * that its list holds the community's single notice.
 */
package com.brirolor.smartentry.activity;

import android.content.Intent;
import android.widget.ListView;

import com.brirolor.smartentryapi.entity.AfficheReleaseView;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * E6: the notices of an old account's community (MsgCenterActivity, which nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void noticesOfTheCommunityShown() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        MsgCenterActivity notices = (MsgCenterActivity) app.open(new Intent(app.current(), MsgCenterActivity.class));
        ListView list = notices.findViewById(R.id.list_msg_center);
        // Exactly one notice must be listed; the next line reads it as an AfficheReleaseView from
        // the adapter.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("停水通知", ((AfficheReleaseView) list.getAdapter().getItem(0)).getName());
    }
}
