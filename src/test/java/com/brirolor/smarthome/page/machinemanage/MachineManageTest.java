/*
 * Robolectric tests of the gateway, room and device management pages reached through 我的设备. Each
 * test attaches a LAN V1 or V2 gateway and goes through myDevices. It then fills dialogs by field
 * id and taps by text. Results are checked by toasts, by the rows shown and by the gateway records
 * in SmartHomeRoutes. row() counts a name only in a room or device name field, so the same text in
 * a title or dialog is not taken for a list row, and most waits also require that no dialog is
 * shown.
 */
package com.brirolor.smarthome.page.machinemanage;

import android.view.View;
import android.widget.TextView;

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
        // The right toolbar's 编辑设备 entry, confirmed with 确定, deletes the gateway both from the
        // SmartHomeRoutes records and from the list.
        app.toolbarRight("编辑设备");
        app.click("确定");
        assertEquals("删除成功", app.toast());
        assertNull(SmartHomeRoutes.gateway("0123456789ABCDEF"));
        assertNull(app.find("客厅主机"));

        app.toolbarRight("我的设备");
        // The gateway is added again through the 总线网关 LAN search, found by its number; the stored
        // record gets dtid "4".
        app.click("总线网关");
        app.click("局域网搜索主机");
        app.until(() -> app.find("0123456789ABCDEF") != null);
        app.click("0123456789ABCDEF");
        app.type(R.id.edt_machineName, "书房主机");
        app.click("保存");
        assertEquals("添加成功", app.toast());
        assertEquals("4", SmartHomeRoutes.gateway("0123456789ABCDEF").getString("dtid"));

        // Tapping the new name opens the same form with edt_machineName, this time saving an edit.
        app.click("书房主机");
        app.type(R.id.edt_machineName, "主机A");
        app.click("保存");
        assertEquals("编辑成功", app.toast());
        assertNotNull(app.find("主机A"));
    }

    @Test
    public void v2GatewayFromTheLanSearchIsRefusedWhenBoundAndOneIsAddedByItsQrCode() throws Exception {
        app.lanV2Gateway();
        myDevices();
        app.toolbarRight("我的设备");
        app.click("18B款");
        app.click("局域网搜索主机");
        // The V2 paths let time pass with app.pass(5000) instead of waiting for a text.
        app.pass(5000);
        app.click("V2GW-0001");
        app.type(R.id.edt_machineName, "客厅屏");
        app.click("保存");
        // V2GW-0001 is already bound, so saving it is refused with this toast.
        assertEquals("请求失败: 该主机已被绑定", app.toast());

        app.clickView(app.current().findViewById(R.id.imv_scan));
        // The scan "V2GW 0002/5a3c 00e1f3" is saved as gateway V2GW0002 with device_code
        // 5a3c00e1f3. The spaces are dropped; the part before "/" becomes the id and the part
        // after it the code.
        app.scan("V2GW 0002/5a3c 00e1f3");
        app.click("保存");
        assertEquals("添加成功", app.toast());
        assertEquals("5a3c00e1f3", SmartHomeRoutes.gateway("V2GW0002").getString("device_code"));
        assertEquals("2000", SmartHomeRoutes.gateway("V2GW0002").getString("dtid"));
    }

    @Test
    public void gatewayPasswordChangedOnTheLanAfterAWrongOldOneIsRefused() throws Exception {
        app.lanV1Gateway();
        myDevices();
        app.click("客厅主机");
        app.clickView(app.current().findViewById(R.id.imv_editPsw));
        app.until(() -> app.find("修改主机控制密码") != null);
        app.type(R.id.edt_oldPsw, "000000");
        app.type(R.id.edt_newPsw, "654321");
        app.type(R.id.edt_confirmPsw, "654321");
        app.click("确定");
        // The dialog stays open after 密码错误, so only the old password is retyped; the new and
        // confirm fields keep 654321.
        app.until(() -> app.toasted("密码错误"));

        app.type(R.id.edt_oldPsw, "123456");
        app.click("确定");
        app.until(() -> app.toasted("修改成功"));
        // 保存 on the gateway form is what stores the new password in the gateway record.
        app.click("保存");
        assertEquals("654321", SmartHomeRoutes.gateway("0123456789ABCDEF").getString("device_pwd"));
    }

    @Test
    public void v1RoomsAddedRenamedAndDeleted() throws Exception {
        app.lanV1Gateway();
        myDevices();
        app.click("客厅主机");
        app.click("主机管理");
        app.until(() -> app.toolbar().getRightBtn().isShown());   // the host found on the LAN
        app.click("房间管理");
        editRooms();
        // Leaving and reopening 房间管理 reloads the rooms, which must then show 厨房 and no longer show
        // 卧室.
        app.current().onBackPressed();
        app.click("房间管理");
        app.until(() -> app.dialog() == null && row("厨房") != null);
        assertNull(row("卧室"));
    }

    @Test
    public void v2RoomsAddedRenamedAndDeleted() throws Exception {
        app.lanV2Gateway();
        myDevices();
        app.click("智能网关");
        app.click("主机管理");
        app.pass(5000);
        app.click("房间管理");
        editRooms();
    }

    @Test
    public void v1DeviceAddedInAddModeRenamedAndOneDeleted() throws Exception {
        v1DeviceManage();
        // The right toolbar entry on 设备管理 starts add mode; the new switch 新开关 is then found in 卧室.
        app.toolbarRight("设备管理");
        app.until(() -> app.toasted("添加新开关成功"));
        app.click("完成");
        app.click("卧室");
        editDevice("新开关");
        app.type(R.id.edt_deviceName, "走廊灯");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("走廊灯") != null);
        // 吊灯 is then deleted from 客厅 through its edit dialog and a confirmation.
        app.click("客厅");
        editDevice("吊灯");
        app.click("删除");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("吊灯") == null);
    }

    @Test
    public void v1AlarmDelayAndCentralAirCountAreSetOnTheGateway() throws Exception {
        v1DeviceManage();
        editDevice("门磁");
        // The alarm delay is set to 60, and the dialog is reopened to check that the field shows
        // 60; cancel closes it without saving again.
        app.type(R.id.edt_alarmDelay, "60");
        app.click("确定");
        app.until(() -> app.dialog() == null);
        editDevice("门磁");
        assertEquals("60", ((TextView) app.dialog().findViewById(R.id.edt_alarmDelay)).getText().toString());
        app.dialog().cancel();

        app.click("卧室");
        editDevice("中央空调");
        // A count of 100 is refused with 数量过多 and the dialog stays open for the retry; 8 is
        // accepted, after which the dialog shows 设置地址.
        app.type(R.id.edt_count, "100");
        app.click("确定");
        app.until(() -> app.toasted("数量过多"));
        app.type(R.id.edt_count, "8");
        app.click("确定");
        app.until(() -> app.dialog() == null);
        editDevice("中央空调");
        assertNotNull(app.find("设置地址"));
    }

    @Test
    public void v2DeviceJoinsAndIsRenamed() throws Exception {
        app.lanV2Gateway();
        myDevices();
        app.click("智能网关");
        app.click("主机管理");
        app.pass(5000);
        app.click("设备管理");
        app.until(() -> app.dialog() == null && row("客厅灯") != null);
        // The same add mode on V2: the joined light appears as 新灯 and is then renamed.
        app.toolbarRight("设备管理");
        app.until(() -> app.toasted("添加新灯成功"));
        app.click("完成");
        app.until(() -> app.dialog() == null && row("新灯") != null);
        editDevice("新灯");
        app.type(R.id.edt_deviceName, "餐厅灯");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("餐厅灯") != null);
    }

    /** From the Family tab to the V1 gateway's 设备管理, its first room shown. */
    private void v1DeviceManage() throws Exception {
        app.lanV1Gateway();
        myDevices();
        app.click("客厅主机");
        app.click("主机管理");
        app.until(() -> app.toolbar().getRightBtn().isShown());   // the host found on the LAN
        app.click("设备管理");
        app.until(() -> app.dialog() == null && row("吊灯") != null);
    }

    /** Opens the edit dialog of a device in the shown room. */
    private void editDevice(String device) {
        // Waits for the list with no dialog over it, opens the row's vg_edit, and waits for 删除,
        // which shows that the edit dialog is up.
        app.until(() -> app.dialog() == null && row(device) != null);
        app.clickView(row(device).findViewById(R.id.vg_edit));
        app.until(() -> app.find("删除") != null);
    }

    /** On 房间管理 (V1 or V2): 书房 added, renamed 厨房; 卧室 deleted. */
    private void editRooms() {
        // 卧室 must be listed first, since it is deleted at the end.
        app.until(() -> app.dialog() == null && row("卧室") != null);
        app.toolbarRight("房间管理");
        app.type(R.id.edt_roomName, "书房");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("书房") != null);
        app.clickView(row("书房").findViewById(R.id.imv_editRoom));
        app.type(R.id.edt_roomName, "厨房");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("厨房") != null);
        // Deletion is reached through the room's own edit dialog and then confirmed.
        app.clickView(row("卧室").findViewById(R.id.imv_editRoom));
        app.click("删除");
        app.click("确定");
        app.until(() -> app.dialog() == null && row("卧室") == null);
    }

    /** The shown row of a room or device list with this name, or null. */
    private View row(String name) {
        View text = app.find(name);
        // Returns the row only when the text found is a room or device name field; any other
        // match, or none, gives null so the waits keep polling.
        return text != null && (text.getId() == R.id.tv_roomName || text.getId() == R.id.tv_deviceName) ? (View) text.getParent() : null;
    }

    /** From the Family tab to 我的设备 (the picker's last entry). */
    private void myDevices() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // Waits for the gateway name in the Family tab before opening the picker with it.
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
    }

}
