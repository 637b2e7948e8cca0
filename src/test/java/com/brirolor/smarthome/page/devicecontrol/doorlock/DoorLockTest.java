/*
 * Drives the door-lock pages of a V1 and a V2 lock from the room page: unlock, key renaming,
 * temporary passwords and the unlock log. Each step is checked on screen and then in the lock
 * records that CloudServer holds, or in the V2 device's properties in SmartHomeRoutes. The V1 lock
 * is keyed by its gateway number and device id 17, and the V2 lock by V2GW-0001 and 8; lock()
 * finds a record by such a pair. Each test clicks through the pages in one order, and back()
 * returns to the lock page before the next part.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock;

import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.cloud.CloudServer;
import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * S12 (V1 door lock) and S13 (V2 door lock), from the Family tab's room page, over the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void v1LockUnlockedItsKeyRenamedATemporaryPasswordAddedAndTheOpenLogged() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("指纹锁");
        app.click("开锁");
        assertEquals("开锁成功", app.toast());
        app.click("开锁记录");
        assertNotNull(app.find("一键开门"));
        // The log entry must name the user who unlocked.
        assertNotNull(app.find(AppRun.RESIDENT));
        back();

        app.click("钥匙管理");
        app.click("编辑");
        app.type(R.id.edt_keyLabel, "大门指纹");
        app.click("确定");
        assertEquals("修改成功", app.toast());
        assertNotNull(app.find("大门指纹"));
        // The first key's label in the lock record must change too, not just the list on screen.
        assertEquals("大门指纹", lock("0123456789ABCDEF", "17").getJSONArray("keys").getJSONObject(0).getString("label"));
        back();

        app.click("临时密码");
        // The toolbar's right button opens the new-password dialog. The password is read before
        // 确定, while the dialog is still up.
        app.clickView(app.toolbar().getRightBtn());
        String password = ((TextView) app.dialog().findViewById(R.id.tv_psw)).getText().toString();
        app.click("确定");
        assertEquals("添加成功", app.toast());
        assertNotNull(app.find(password));
        // The new entry must show three uses and 有效 with the dialog's other settings left as they
        // were.
        assertNotNull(app.find("可用3次"));
        assertNotNull(app.find("有效"));
        assertEquals(password, lock("0123456789ABCDEF", "17").getJSONArray("passwords").getJSONObject(0).getString("tempPWD"));
    }

    @Test
    public void v1TemporaryPasswordForHalfAnHour() throws Exception {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("指纹锁");
        app.click("临时密码");
        app.clickView(app.toolbar().getRightBtn());
        ((Spinner) app.dialog().findViewById(R.id.spinner_usableTime)).setSelection(0);
        // With spinner item 0 chosen, saving must store effectiveTime 0.5, that is half an hour.
        app.click("确定");
        assertEquals("添加成功", app.toast());
        JSONObject password = lock("0123456789ABCDEF", "17").getJSONArray("passwords").getJSONObject(0);
        assertEquals(0.5, password.getDoubleValue("effectiveTime"), 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The shown expiry is the start time plus 30 minutes in the same format; a start of 10:15
        // is listed as 10:45 前有效.
        long end = format.parse(password.getString("effectTime")).getTime() + 30 * 60000;
        assertNotNull(app.find(format.format(new Date(end)) + " 前有效"));
    }

    @Test
    public void v2LockUnlockedATemporaryPasswordAddedAndListedAKeyRenamedAndTheLogShown() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("客厅主机");
        app.click("智能网关");
        app.click("入户门锁");
        app.click("开锁");
        assertEquals("控制成功", app.toast());
        // Unlocking a V2 lock sets its openDoor property to 1.
        assertEquals(1, SmartHomeRoutes.property(SmartHomeRoutes.device("V2GW-0001", "8"), "openDoor").getIntValue("value"));

        app.click("临时密码");
        app.clickView(app.toolbar().getRightBtn());
        String password = ((TextView) app.dialog().findViewById(R.id.tv_psw)).getText().toString();
        app.click("确定");
        assertNotNull(app.find(password));
        // The stored value must begin with the password followed by "|"; whatever follows is not
        // checked.
        assertTrue(SmartHomeRoutes.property(SmartHomeRoutes.device("V2GW-0001", "8"), "temporaryPassword")
                .getString("value").startsWith(password + "|"));
        back();

        app.click("钥匙管理");
        app.click("编辑");
        app.type(R.id.edt_keyLabel, "主人密码");
        app.click("确定");
        assertEquals("主人密码", lock("V2GW-0001", "8").getJSONArray("keys").getJSONObject(0).getString("label"));
        back();

        app.click("开锁记录");
        assertNotNull(app.find("2024-05-02 19:30:00"));
    }

    /** The door-lock state of the cloud stand-in for this lock. */
    private static JSONObject lock(String num, String id) {
        // Linear search over all locks; num and id must both match, otherwise the test fails
        // naming the pair.
        for (Object lock : CloudServer.data().getJSONObject("doorlock").getJSONArray("locks")) {
            if (((JSONObject) lock).getString("num").equals(num) && ((JSONObject) lock).getString("id").equals(id)) {
                return (JSONObject) lock;
            }
        }
        throw new AssertionError("no lock " + num + "/" + id);
    }

    /**
     * idle lets the previous page come back to the front before the next click.
     */
    private void back() {
        app.current().onBackPressed();
        app.idle();
    }

}
