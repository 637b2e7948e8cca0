/*
 * Opens the cat eye page and taps a record by its time. It checks that the detail page shows the
 * photo, then the video once the second item is tapped, and that closing the page drops it from
 * CloudCallService's listeners. It then switches the list between call, alarm and face records.
 * The second test replaces an alarm record's file list in CloudServer data before login and checks
 * that its row shows no image area. detail() finds the visible detail fragment by searching nested
 * fragment managers.
 */
package com.brirolor.smarthome.page.historyrecord;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.brirolor.call.CloudCallService;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.historyrecord.recorddetail.CatEyeRecordDetailFragment;
import com.brirolor.smarthome.page.main.SmartHomeTitleBar;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S31: the cat eye's records of each kind, and one record's photo and video, from the Family tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void recordsOfEachKindListedAndOnesPhotoAndVideoShown() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("门口猫眼");
        // The record's label is its time formatted as HH:mm in the default zone, so the match
        // holds whatever zone the test runs in.
        app.click(new SimpleDateFormat("HH:mm").format(new Date(1797220800000L)));
        CatEyeRecordDetailFragment shown = detail();
        View page = shown.getView();
        assertTrue(page.findViewById(R.id.imvPhoto).isShown());
        ((RecyclerView) page.findViewById(R.id.rcv)).getChildAt(1).performClick();
        // After the second item of the file list is clicked directly, idle lets the page switch
        // before the video area is checked.
        app.idle();
        assertTrue(page.findViewById(R.id.vgVideo).isShown());
        assertEquals("https://api.service.example/upload/cateye/0001.mp4",
                shadowOf((VideoView) page.findViewById(R.id.videoView)).getVideoPath());
        // The title bar's left button closes the detail page.
        app.clickView(((SmartHomeTitleBar) page.findViewById(R.id.toolBar)).getLeftBtn());
        // the closed page no longer hears call events
        assertFalse(ReflectionHelpers.<List<?>>getStaticField(CloudCallService.class, "LISTENERS").contains(shown));

        app.click("切换");
        app.click("通话记录");
        // Each 切换 opens the kind picker; every kind must list its own seeded entry.
        assertNotNull(app.find("ce0001 呼入，通话1分15秒"));
        app.click("切换");
        app.click("报警记录");
        assertNotNull(app.find("30 岁男子 在家门口长时间徘徊逗留"));
        app.click("切换");
        app.click("人脸识别记录");
        assertNotNull(app.find("爸爸 回家了"));
    }

    @Test
    public void anAlarmRecordWhoseFilesAreOfAnotherKindIsListedWithoutAPreview() {
        // the seeded alarm record (records[2]) comes with a file that is neither a photo ("0") nor a video ("1")
        CloudServer.data().getJSONObject("cameraCatEye").getJSONArray("records").getJSONObject(2).put("catEyeFileList",
                JSON.parseArray("[{\"type\": \"2\", \"url\": \"https://api.service.example/upload/cateye/0003.amr\"}]"));
        // The record is changed before login, so the list is loaded with the new file list.
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("门口猫眼");
        app.click("切换");
        app.click("报警记录");
        View content = app.find("30 岁男子 在家门口长时间徘徊逗留");
        assertNotNull(content);
        // vgImage is looked up from the parent of the text view, the row that holds it, and it
        // must be hidden.
        assertFalse(((View) content.getParent()).findViewById(R.id.vgImage).isShown());
    }

    /** The record detail page on show. */
    private CatEyeRecordDetailFragment detail() {
        // The search starts from the fragments of the current activity's support fragment manager.
        CatEyeRecordDetailFragment found = find(((FragmentActivity) app.current()).getSupportFragmentManager().getFragments());
        assertNotNull("no record detail", found);
        return found;
    }

    /**
     * Depth-first over fragments and their child fragments. Only a visible detail fragment counts,
     * so one that is kept but hidden is passed over.
     */
    private static CatEyeRecordDetailFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof CatEyeRecordDetailFragment && fragment.isVisible()) {
                return (CatEyeRecordDetailFragment) fragment;
            }
            CatEyeRecordDetailFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
