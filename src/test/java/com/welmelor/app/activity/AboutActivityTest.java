/*
 * Drives the update check from the about page, reached through the my tab, for an old account. It
 * checks three results: the download toast, the size of the saved file and the last intent sent to
 * another app.
 */
package com.welmelor.app.activity;

import android.content.Intent;

import com.brirolor.global.Constants;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /** A10: an old account's update check finds the cloud's newer version, downloads it and hands it to the installer. */
    @Test
    public void updateDownloadsAndInstalls() {
        app.consent();
        app.login(AppRun.OLD, AppRun.OLD_PWD);
        app.clickView(app.current().findViewById(R.id.lly_main_my));
        app.clickView(app.current().findViewById(R.id.lly_my_about));
        app.click("检查更新");
        app.click("确定");
        // Gives the download 1000 ms to finish before the toast and the file are checked.
        app.later(1000);
        assertEquals("WelmeLor.apk下载完成", app.toast());
        assertEquals(20480, new File(Constants.DOWNLOAD_INSTALL_PATH).length());
        List<Intent> others = app.otherApps();
        // Only the most recent outgoing intent is checked, and its type must be the APK archive
        // MIME type so that an installer handles it.
        assertEquals("application/vnd.android.package-archive", others.get(others.size() - 1).getType());
    }
}
