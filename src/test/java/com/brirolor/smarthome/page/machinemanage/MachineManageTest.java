package com.brirolor.smarthome.page.machinemanage;

import android.view.View;

import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.smarthome.R;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * S17 (gateways added, edited, deleted), S19 (gateway password), S21 (rooms), S22 (devices): the
 * management pages, from the Family tab's machine picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineManageTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void v1GatewayDeletedAddedThroughItsLanSearchAndRenamed() throws Exception {
        app.lanV1Gateway();
        myDevices();
        app.click("客厅主机");
        toolbarRight("编辑设备");
        app.click("确定");
        assertEquals("删除成功", app.toast());
        assertNull(SmartHomeRoutes.gateway("0123456789ABCDEF"));
        assertNull(app.find("客厅主机"));

        toolbarRight("我的设备");
        app.click("总线网关");
        app.click("局域网搜索主机");
        app.until(() -> app.find("0123456789ABCDEF") != null);
        app.click("0123456789ABCDEF");
        app.type(R.id.edt_machineName, "书房主机");
        app.click("保存");
        assertEquals("添加成功", app.toast());
        assertEquals("4", SmartHomeRoutes.gateway("0123456789ABCDEF").getString("dtid"));

        app.click("书房主机");
        app.type(R.id.edt_machineName, "主机A");
        app.click("保存");
        assertEquals("编辑成功", app.toast());
        assertNotNull(app.find("主机A"));
    }

    /** From the Family tab to 我的设备 (the picker's last entry). */
    private void myDevices() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
    }

    /** Taps the right button of the toolbar with this title. */
    private void toolbarRight(String title) {
        View view = app.find(title);
        while (!(view instanceof MToolBar)) {
            view = (View) view.getParent();
        }
        app.clickView(((MToolBar) view).getRightBtn());
    }
}
