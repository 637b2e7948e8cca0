/*
 * Logs a resident in and opens the visitor password page from the door tab. It compares the
 * password the cloud recorded with the one shown on the page and the one copied.
 */
package com.welmelor.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;

/**
 * E3: a visitor password made from the door page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPwdActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void visitorPasswordMadeAndCopied() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("门禁");
        app.click("访客密码");
        DynamicPwdActivity page = (DynamicPwdActivity) app.current();
        // The cloud's first recorded visitor password is the expected value for both checks.
        String made = CloudServer.data().getJSONObject("door").getJSONArray("visitorPasswords")
                .getJSONObject(0).getString("password");
        StringBuilder shown = new StringBuilder();
        // The page shows the password one character per view across six TextViews, which are
        // joined here in order.
        for (int id : new int[]{R.id.tv_pwd_1, R.id.tv_pwd_2, R.id.tv_pwd_3, R.id.tv_pwd_4, R.id.tv_pwd_5, R.id.tv_pwd_6}) {
            shown.append(((TextView) page.findViewById(id)).getText());
        }
        assertEquals(made, shown.toString());

        // Copying must put that same text on the system clipboard.
        app.clickView(page.findViewById(R.id.tv_pwd_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(made, clipboard.getText().toString());
    }
}
