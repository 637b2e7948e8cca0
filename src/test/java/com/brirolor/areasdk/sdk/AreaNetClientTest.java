/*
 * Runs AreaNetClient end to end under Robolectric against a V1Gateway that setUp starts and
 * tearDown stops. Each test therefore begins with a fresh gateway and its starting data: password
 * PWD, ten devices, two rooms and two scenes. Every SDK call takes a callback interface, and the
 * helpers build a dynamic proxy for it that records the first outcome, then spin the main looper
 * until that outcome lands. ok and list unwrap onSuccess, and code unwraps onFail. Each helper
 * fails the test when the other path arrives, or when nothing arrives within 15 seconds.
 */
package com.brirolor.areasdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.DoorLockKey;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.InfraredGateway;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.v1gateway.V1Gateway;

/**
 * Drives AreaNetClient over real UDP against the V1 gateway stand-in on 127.0.0.1:7800; the SDK
 * itself binds a free local port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaNetClientTest {

    private static final String IP = "127.0.0.1";
    /**
     * This is the serial number the gateway answers with; searchMachine must report it unchanged.
     */
    private static final String NUM = "0123456789ABCDEF";
    /**
     * This is the starting password. passwordIsCheckedAndCanBeChanged replaces it, but other tests
     * never see the change because setUp builds a new gateway.
     */
    private static final String PWD = "123456";

    /**
     * A new gateway is assigned in every setUp, so no test depends on what another test did.
     */
    private V1Gateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new V1Gateway();
        // another program on this host may hold the port for a moment
        for (int i = 0; ; i++) {
            try {
                gateway.start(InetAddress.getByName(IP), 7800);
                break;
            } catch (BindException e) {
                // Eleven attempts (i from 0 to 10), half a second apart, allow about five seconds
                // before the BindException propagates.
                if (i == 10) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // The SDK is initialised and started only after the gateway has bound, so the first
        // request finds it listening.
        AreaNetClient.init(RuntimeEnvironment.getApplication(), 0, 3000L);
        AreaNetClient.start();
    }

    @After
    public void tearDown() {
        // The client stops first, then the gateway frees port 7800 for the next test's setUp.
        AreaNetClient.stop();
        gateway.stop();
    }

    @Test
    public void discoverFindsTheGatewayOnThisHost() throws Exception {
        // Discovery must find exactly one machine, the local gateway, with its number, address,
        // name and type 3 as the gateway reports them.
        List<Machine> machines = ok(SearchMachineCallBack.class, cb -> AreaNetClient.searchMachine(800, cb));
        assertEquals(1, machines.size());
        Machine machine = machines.get(0);
        assertEquals(NUM, machine.getNum());
        assertEquals(IP, machine.getIp());
        assertEquals("客厅主机", machine.getName());
        assertEquals(3, machine.getMachineType());
    }

    @Test
    public void passwordIsCheckedAndCanBeChanged() throws Exception {
        ok(CheckPasswordCallBack.class, cb -> AreaNetClient.checkPassword(IP, NUM, PWD, cb));
        // Every call with a wrong password fails with -2, whether it is a check, a room search or
        // a config change.
        assertEquals(-2, code(CheckPasswordCallBack.class, cb -> AreaNetClient.checkPassword(IP, NUM, "654321", cb)));
        assertEquals(-2, code(SearchRoomCallBack.class, cb -> AreaNetClient.searchRoom(IP, NUM, "654321", cb)));

        assertEquals(-2, code(MachineConfigCallBack.class, cb -> AreaNetClient.machineConfig(IP, NUM, "654321", "888888", 7800, cb)));
        // Once machineConfig succeeds with the right password, "888888" is accepted and the old
        // PWD gets -2.
        ok(MachineConfigCallBack.class, cb -> AreaNetClient.machineConfig(IP, NUM, PWD, "888888", 7800, cb));
        ok(CheckPasswordCallBack.class, cb -> AreaNetClient.checkPassword(IP, NUM, "888888", cb));
        assertEquals(-2, code(CheckPasswordCallBack.class, cb -> AreaNetClient.checkPassword(IP, NUM, PWD, cb)));
    }

    @Test
    public void nameVersionAndFirmware() throws Exception {
        // The new name must show up in discovery, and an empty name is refused with -16.
        ok(EditMachineNameCallBack.class, cb -> AreaNetClient.editMachineName(IP, NUM, PWD, "书房主机", cb));
        List<Machine> machines = ok(SearchMachineCallBack.class, cb -> AreaNetClient.searchMachine(800, cb));
        assertEquals("书房主机", machines.get(0).getName());
        assertEquals(-16, code(EditMachineNameCallBack.class, cb -> AreaNetClient.editMachineName(IP, NUM, PWD, "", cb)));

        assertEquals("GW-V100", ok(GetVersionCallBack.class, cb -> AreaNetClient.getVersion(IP, NUM, PWD, cb)));

        // A 2500-byte, zero-filled file is enough for updateVersion to report success;
        // deleteOnExit keeps it until the JVM ends.
        File file = File.createTempFile("firmware", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2500]);
        }
        ok(UpdateVersionCallBack.class, cb -> AreaNetClient.updateVersion(IP, file, cb));
    }

    @Test
    public void devicesAreListedControlledEditedAndDeleted() throws Exception {
        List<Device> devices = ok(SearchDeviceListCallBack.class, cb -> AreaNetClient.searchDevice(IP, NUM, PWD, cb));
        assertEquals(10, devices.size());
        assertEquals("调光灯", devices.get(2).getName());

        // Device 13 set to 200 reads back 200 both from the single-status query and from the full
        // list.
        assertEquals(200, (int) ok(ControlDeviceCallBack.class, cb -> AreaNetClient.controlDevice(IP, NUM, PWD, 13, 3, 200, cb)));
        assertEquals(200, (int) ok(SearchSingleDeviceStatusCallBack.class, cb -> AreaNetClient.searchSingleDeviceStatus(IP, NUM, PWD, 13, 3, cb)));
        assertEquals(200, device(13).getStatus());
        // An unknown device, 99, fails with -6.
        assertEquals(-6, code(ControlDeviceCallBack.class, cb -> AreaNetClient.controlDevice(IP, NUM, PWD, 99, 9, 1, cb)));

        // device() queries the gateway again, so lamp is a copy that editDevice sends back; the
        // asserts that follow read the gateway's state, not this object.
        Device lamp = device(11);
        lamp.setName("主灯");
        lamp.setRoomID((short) 2);
        ok(EditDeviceCallBack.class, cb -> AreaNetClient.editDevice(IP, NUM, PWD, lamp, cb));
        assertEquals("主灯", device(11).getName());
        assertEquals(2, device(11).getRoomID());
        ok(DeleteDeviceCallBack.class, cb -> AreaNetClient.deleteDevice(IP, NUM, PWD, device(12), cb));
        // Deleting device 12 leaves 9 of the starting 10.
        assertEquals(9, list(Device.class, SearchDeviceListCallBack.class, cb -> AreaNetClient.searchDevice(IP, NUM, PWD, cb)).size());
    }

    @Test
    public void doubleSetCenterAirAndScenePanel() throws Exception {
        // The order of the two ids matters: (11, 14) succeeds, while (13, 14) fails with -14 and
        // (14, 13) with -13, so the code differs with which slot holds which device.
        ok(DoubleSetCallBack.class, cb -> AreaNetClient.doubleSet(IP, NUM, PWD, 11, 14, cb));
        assertEquals(-14, code(DoubleSetCallBack.class, cb -> AreaNetClient.doubleSet(IP, NUM, PWD, 13, 14, cb)));
        assertEquals(-13, code(DoubleSetCallBack.class, cb -> AreaNetClient.doubleSet(IP, NUM, PWD, 14, 13, cb)));
        ok(SetCenterAirCountCallBack.class, cb -> AreaNetClient.setCenterAirCount(IP, NUM, PWD, 12, 8, cb));
        // A count of 8 is accepted and 100 is refused with -17.
        assertEquals(-17, code(SetCenterAirCountCallBack.class, cb -> AreaNetClient.setCenterAirCount(IP, NUM, PWD, 12, 100, cb)));
        ok(SetCenterAirAddressCallBack.class, cb -> AreaNetClient.setCenterAirAddress(IP, NUM, PWD, 12, (short) 1, (short) 2, cb));
        ok(EditScenePanelCallBack.class, cb -> AreaNetClient.editScenePanel(IP, NUM, PWD, 11, 1, cb));
    }

    @Test
    public void deviceAddModeReportsTheNewDevice() throws Exception {
        // added is the one-slot holder that the listener proxy fills; the listener is registered
        // before add mode starts, so the report cannot arrive while nobody is listening.
        Object[] added = new Object[1];
        AreaNetClient.startListenAddDevice(proxy(AddDeviceCallBack.class, added));
        ok(ToAddDeviceStatusCallBack.class, cb -> AreaNetClient.toAddDeviceStatus(IP, NUM, PWD, cb));
        // await returns onSuccess's argument array, whose first element is the reported Device.
        Device device = (Device) ((Object[]) await(added))[0];
        assertEquals(16, device.getDevID());
        assertEquals("新开关", device.getName());
        ok(ToQuitAddDeviceStatusCallBack.class, cb -> AreaNetClient.toQuitAddDeviceStatus(IP, NUM, PWD, cb));
        AreaNetClient.stopListenAddDevice();
        // The device reported during add mode, id 16, stays in the gateway's list after add mode
        // ends.
        assertNotNull(device(16));
    }

    @Test
    public void deviceAddModeSkipsAReportWithoutADeviceId() throws Exception {
        // a module without a device id answers the first add mode, the new switch the second
        gateway.addWaitingDeviceFirst(0, 0, 6, "", 2);
        // Add mode is entered twice, and the proxy keeps only the first outcome, so the id-16
        // check passes only if the report without an id never reaches the listener.
        Object[] added = new Object[1];
        AreaNetClient.startListenAddDevice(proxy(AddDeviceCallBack.class, added));
        ok(ToAddDeviceStatusCallBack.class, cb -> AreaNetClient.toAddDeviceStatus(IP, NUM, PWD, cb));
        ok(ToAddDeviceStatusCallBack.class, cb -> AreaNetClient.toAddDeviceStatus(IP, NUM, PWD, cb));
        Device device = (Device) ((Object[]) await(added))[0];
        assertNotNull("the report without a device id was taken as the added device", device);
        assertEquals(16, device.getDevID());
        ok(ToQuitAddDeviceStatusCallBack.class, cb -> AreaNetClient.toQuitAddDeviceStatus(IP, NUM, PWD, cb));
        AreaNetClient.stopListenAddDevice();
    }

    @Test
    public void roomsAreAddedEditedAndDeleted() throws Exception {
        Room room = new Room();
        room.setRoomName("厨房");
        // The new room lands at index 2, after the two starting rooms.
        ok(AddRoomCallBack.class, cb -> AreaNetClient.addRoom(IP, NUM, PWD, room, cb));
        List<Room> rooms = ok(SearchRoomCallBack.class, cb -> AreaNetClient.searchRoom(IP, NUM, PWD, cb));
        assertEquals("厨房", rooms.get(2).getRoomName());

        Room kitchen = rooms.get(2);
        kitchen.setRoomName("餐厅");
        ok(EditRoomCallBack.class, cb -> AreaNetClient.editRoom(IP, NUM, PWD, kitchen, cb));
        // searchDeviceAndRoom passes the device list and the room list as two onSuccess arguments,
        // so both are read from the raw array.
        Object[] both = call(SearchDeviceAndRoomListCallBack.class, cb -> AreaNetClient.searchDeviceAndRoom(IP, NUM, PWD, cb));
        assertEquals(10, ((List<?>) both[0]).size());
        assertEquals("餐厅", ((List<Room>) both[1]).get(2).getRoomName());

        ok(DeleteRoomCallBack.class, cb -> AreaNetClient.deleteRoom(IP, NUM, PWD, kitchen.getRoomID(), cb));
        // Deleting by the room's id brings the count back to two.
        assertEquals(2, list(Room.class, SearchRoomCallBack.class, cb -> AreaNetClient.searchRoom(IP, NUM, PWD, cb)).size());
    }

    @Test
    public void scenesTheirTimingAndControl() throws Exception {
        Scene scene = new Scene();
        scene.setName("观影");
        // The new scene becomes the third; its id is then used for linkage, control and deletion.
        ok(AddSceneCallBack.class, cb -> AreaNetClient.addScene(IP, NUM, PWD, scene, cb));
        Object[] found = call(SearchSceneCallBack.class, cb -> AreaNetClient.searchScene(IP, NUM, PWD, cb));
        List<Scene> scenes = (List<Scene>) found[0];
        assertEquals(3, scenes.size());
        Scene movie = scenes.get(2);
        movie.setName("影院");
        ok(EditSceneCallBack.class, cb -> AreaNetClient.editScene(IP, NUM, PWD, movie, cb));

        // 12 actions go out in two packets
        List<SceneLinkage> actions = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            SceneLinkage action = new SceneLinkage();
            // Action 0 targets device 13 at 60, so controlScene's effect can be read back; the
            // other eleven target ids 101 to 111.
            action.setDeviceID(i == 0 ? 13 : 100 + i);
            action.setStatus(i == 0 ? 60 : 1);
            actions.add(action);
        }
        ok(SetSceneLinkageCallBack.class, cb -> AreaNetClient.setSceneLinkage(IP, PWD, movie.getSceneID(), actions, cb));
        List<SceneLinkage> timing = ok(SearchSceneLinkageCallBack.class, cb -> AreaNetClient.searchSceneLinkage(IP, NUM, PWD, movie.getSceneID(), cb));
        assertEquals(12, timing.size());
        assertEquals(60, timing.get(0).getStatus());

        ok(ControlSceneCallBack.class, cb -> AreaNetClient.controlScene(IP, PWD, movie.getSceneID(), cb));
        // Running the scene sets device 13 to 60.
        assertEquals(60, device(13).getStatus());
        found = call(SearchSceneCallBack.class, cb -> AreaNetClient.searchScene(IP, NUM, PWD, cb));
        assertEquals("影院", ((List<Scene>) found[0]).get(2).getName());
        // After the scene runs, searchScene's second onSuccess argument equals that scene's id.
        assertEquals(movie.getSceneID(), found[1]);
        // A wrong password fails with -2 even for scene 1.
        assertEquals(-2, code(ControlSceneCallBack.class, cb -> AreaNetClient.controlScene(IP, "654321", 1, cb)));

        ok(DeleteSceneCallBack.class, cb -> AreaNetClient.deleteScene(IP, NUM, PWD, movie.getSceneID(), cb));
        // Once the scene is deleted, controlling its id fails with -8.
        assertEquals(-8, code(ControlSceneCallBack.class, cb -> AreaNetClient.controlScene(IP, PWD, movie.getSceneID(), cb)));
    }

    @Test
    public void timedTasksAreAddedEditedAndDeleted() throws Exception {
        TimedTask task = new TimedTask();
        task.setTaskName("晚上");
        task.setH(21);
        task.setM(15);
        // This seven-character string must come back unchanged, as must the hour and minute.
        task.setCyclic("1010101");
        task.setSceneID(2);
        ok(AddTimedTaskCallBack.class, cb -> AreaNetClient.addTimedTask(IP, NUM, PWD, task, cb));
        List<TimedTask> tasks = ok(SearchTimedTaskCallBack.class, cb -> AreaNetClient.searchTimedTask(IP, NUM, PWD, cb));
        // The gateway starts with one task, so the new one is at index 1.
        assertEquals(2, tasks.size());
        TimedTask evening = tasks.get(1);
        assertEquals("晚上", evening.getTaskName());
        assertEquals(21, evening.getH());
        assertEquals(15, evening.getM());
        assertEquals("1010101", evening.getCyclic());

        evening.setM(45);
        // The copy read back from the gateway is sent with minute 45, and the next search shows
        // 45.
        ok(EditTimedTaskCallBack.class, cb -> AreaNetClient.editTimedTask(IP, NUM, PWD, evening, cb));
        assertEquals(45, list(TimedTask.class, SearchTimedTaskCallBack.class, cb -> AreaNetClient.searchTimedTask(IP, NUM, PWD, cb)).get(1).getM());
        ok(DeleteTimedTaskCallBack.class, cb -> AreaNetClient.deleteTimedTask(IP, NUM, PWD, evening.getTaskId(), cb));
        // Deleting by the task's id leaves only the starting task.
        assertEquals(1, list(TimedTask.class, SearchTimedTaskCallBack.class, cb -> AreaNetClient.searchTimedTask(IP, NUM, PWD, cb)).size());
    }

    @Test
    public void deviceAndEnvironmentLinkages() throws Exception {
        DeviceLinkage linkage = new DeviceLinkage();
        linkage.setDevID(11);
        linkage.setDevStatus(1);
        linkage.setSceneID(1);
        ok(AddDeviceLinkageCallBack.class, cb -> AreaNetClient.addDeviceLinkage(IP, NUM, PWD, linkage, cb));
        // Adding the identical device linkage a second time is refused with -5.
        assertEquals(-5, code(AddDeviceLinkageCallBack.class, cb -> AreaNetClient.addDeviceLinkage(IP, NUM, PWD, linkage, cb)));

        EnvironmentLinkage environment = new EnvironmentLinkage();
        environment.setDevID(21);
        environment.setPropertyName(3);
        environment.setOperator(2);
        // -32768 is Short.MIN_VALUE, and the assert below requires it back exactly.
        environment.setPropertyValue(-32768);
        environment.setSceneID(2);
        ok(AddEnvironmentLinkageCallBack.class, cb -> AreaNetClient.addEnvironmentLinkage(IP, NUM, PWD, environment, cb));
        List<EnvironmentLinkage> rules = ok(SearchEnvironmentLinkageCallBack.class, cb -> AreaNetClient.searchEnvironmentLinkage(IP, NUM, PWD, cb));
        // Index 2 is the new rule after the two starting ones; it is edited to -5 and then deleted
        // by its linkage id.
        EnvironmentLinkage rule = rules.get(2);
        assertEquals(3, rule.getPropertyName());
        assertEquals(2, rule.getOperator());
        assertEquals(-32768, rule.getPropertyValue());
        rule.setPropertyValue(-5);
        ok(EditEnvironmentLinkageCallBack.class, cb -> AreaNetClient.editEnvironmentLinkage(IP, NUM, PWD, rule, cb));
        ok(DeleteEnvironmentLinkageCallBack.class, cb -> AreaNetClient.deleteEnvironmentLinkage(IP, NUM, PWD, rule.getLinkageID(), cb));

        List<DeviceLinkage> linkages = ok(SearchDeviceLinkageCallBack.class, cb -> AreaNetClient.searchDeviceLinkage(IP, NUM, PWD, cb));
        // One starting device linkage plus the one added above makes two; index 1 is edited to
        // status 0 and read back, and deleting it leaves one.
        assertEquals(2, linkages.size());
        DeviceLinkage added = linkages.get(1);
        assertEquals(11, added.getDevID());
        added.setDevStatus(0);
        ok(EditDeviceLinkageCallBack.class, cb -> AreaNetClient.editDeviceLinkage(IP, NUM, PWD, added, cb));
        assertEquals(0, list(DeviceLinkage.class, SearchDeviceLinkageCallBack.class, cb -> AreaNetClient.searchDeviceLinkage(IP, NUM, PWD, cb)).get(1).getDevStatus());
        ok(DeleteDeviceLinkageCallBack.class, cb -> AreaNetClient.deleteDeviceLinkage(IP, NUM, PWD, added.getLinkageID(), cb));
        assertEquals(1, list(DeviceLinkage.class, SearchDeviceLinkageCallBack.class, cb -> AreaNetClient.searchDeviceLinkage(IP, NUM, PWD, cb)).size());
    }

    @Test
    public void alarmDevicesAreListedAndEdited() throws Exception {
        List<AlarmDevice> alarms = ok(SearchAlarmDeviceCallBack.class, cb -> AreaNetClient.searchAlarmDevice(IP, NUM, PWD, cb));
        // There is one alarm device, id 21; its delay, edited to 60, is read back on the next
        // search.
        assertEquals(1, alarms.size());
        AlarmDevice alarm = alarms.get(0);
        assertEquals(21, alarm.getDevID());
        alarm.setAlarmDelay(60);
        ok(EditAlarmDeviceCallBack.class, cb -> AreaNetClient.editAlarmDevice(IP, NUM, PWD, alarm, cb));
        assertEquals(60, list(AlarmDevice.class, SearchAlarmDeviceCallBack.class, cb -> AreaNetClient.searchAlarmDevice(IP, NUM, PWD, cb)).get(0).getAlarmDelay());
    }

    @Test
    public void infraredRemotesAndKeys() throws Exception {
        List<Remote> remotes = ok(SearchInfraredCallBack.class, cb -> AreaNetClient.searchAllInfrared(IP, NUM, PWD, cb));
        assertEquals("电视", remotes.get(0).getName());
        List<InfraredGateway> gateways = ok(SearchInfraredGatewayCallBack.class, cb -> AreaNetClient.searchInfraredGateway(IP, NUM, PWD, cb));
        // The gateway lists itself, by number NUM, as the infrared gateway that holds the same
        // remotes.
        assertEquals(NUM, gateways.get(0).getNum());
        assertEquals("电视", gateways.get(0).getRemoteList().get(0).getName());

        Remote tv = remotes.get(0);
        tv.setName("客厅电视");
        ok(EditInfraredCallBack.class, cb -> AreaNetClient.editInfrared(IP, NUM, PWD, tv, cb));

        ok(LearnKeyCallBack.class, cb -> AreaNetClient.learnInfraredKey(IP, NUM, PWD, 1, 2, cb));
        // After learning on remote 1, the learned-key list holds two entries.
        assertEquals(2, list(Integer.class, SearchLearnedKeyCallBack.class, cb -> AreaNetClient.searchLearnedKey(IP, NUM, PWD, cb)).size());
        ok(SendKeyCallBack.class, cb -> AreaNetClient.sendInfraredKey(IP, NUM, PWD, 2, cb));

        List<InfraredKey> keys = ok(SearchInfraredKeyCallBack.class, cb -> AreaNetClient.searchInfraredKeyByRemoteID(IP, NUM, PWD, 1, cb));
        InfraredKey key = keys.get(1);
        key.setKeyName("音量加");
        ok(EditKeyCallBack.class, cb -> AreaNetClient.editInfraredKey(IP, NUM, PWD, key, cb));
        // Key index 1 of remote 1 is renamed and then read back through
        // searchInfraredKeyByRemoteIdOld.
        assertEquals("音量加", list(InfraredKey.class, SearchInfraredKeyCallBack.class, cb -> AreaNetClient.searchInfraredKeyByRemoteIdOld(IP, NUM, PWD, cb)).get(1).getKeyName());

        // Clearing remote 1 empties both learned lists and makes sending key 2 fail with -4, while
        // the remote's new name survives.
        ok(ClearKeyCallBack.class, cb -> AreaNetClient.clearLearnedKeyByRemoteID(IP, NUM, PWD, 1, cb));
        assertEquals(0, list(Integer.class, SearchLearnedKeyCallBack.class, cb -> AreaNetClient.searchLearnedKey(IP, NUM, PWD, cb)).size());
        assertEquals(0, list(Remote.class, SearchInfraredCallBack.class, cb -> AreaNetClient.searchLearnedInfrared(IP, NUM, PWD, cb)).size());
        assertEquals(-4, code(SendKeyCallBack.class, cb -> AreaNetClient.sendInfraredKey(IP, NUM, PWD, 2, cb)));
        assertEquals("客厅电视", list(Remote.class, SearchInfraredCallBack.class, cb -> AreaNetClient.searchAllInfrared(IP, NUM, PWD, cb)).get(0).getName());
    }

    @Test
    public void doorLockKeysAndPasswords() throws Exception {
        List<DoorLockKey> keys = ok(SearchDoorLockKeysCallBack.class, cb -> AreaNetClient.searchDoorLockKeys(IP, NUM, PWD, 15, cb));
        // Lock 15 starts with two keys; key 2, relabelled, reads back at index 1.
        assertEquals(2, keys.size());
        ok(EditDoorLockKeyCallBack.class, cb -> AreaNetClient.editDoorLockKey(IP, NUM, PWD, 15, 2, "门卡", cb));
        assertEquals("门卡", list(DoorLockKey.class, SearchDoorLockKeysCallBack.class, cb -> AreaNetClient.searchDoorLockKeys(IP, NUM, PWD, 15, cb)).get(1).getKeyLable());

        // five passwords fill two pages
        for (int i = 0; i < 5; i++) {
            DoorLockPassword password = new DoorLockPassword();
            // The passwords run from "123450" to "123454", each with hour 2.5 and pswNum 3.
            password.setPsw("12345" + i);
            password.setPswHour(2.5f);
            password.setPswNum(3);
            password.setPswData("访客" + i);
            ok(AddDoorLockKeyCallBack.class, cb -> AreaNetClient.addDoorLockPassword(IP, NUM, PWD, 15, password, cb));
        }
        List<DoorLockPassword> passwords = ok(SearchDoorLockPasswordsCallBack.class, cb -> AreaNetClient.searchDoorLockPasswords(IP, NUM, PWD, 15, cb));
        // All five come back in order, so index 4 is the last one added.
        assertEquals(5, passwords.size());
        assertEquals("123454", passwords.get(4).getPsw());
        assertEquals(2.5f, passwords.get(4).getPswHour(), 0f);
        assertEquals("访客4", passwords.get(4).getPswData());
        ok(DeleteDoorLockPasswordCallBack.class, cb -> AreaNetClient.deleteDoorLockPassword(IP, NUM, PWD, 15, passwords.get(0).getPswID(), cb));
        // Deleting the first password by its id leaves four.
        assertEquals(4, list(DoorLockPassword.class, SearchDoorLockPasswordsCallBack.class, cb -> AreaNetClient.searchDoorLockPasswords(IP, NUM, PWD, 15, cb)).size());

        ok(DoorLockOpenLinkageCallBack.class, cb -> AreaNetClient.setDoorLockOpenLinkage(IP, NUM, PWD, 15, true, 1, cb));
        ok(DoorLockAlarmLinkageCallBack.class, cb -> AreaNetClient.setDoorLockAlarmLinkage(IP, NUM, PWD, 15, true, false, true, false, cb));
        // Aimed at device 11 instead of 15, the alarm linkage fails with -4.
        assertEquals(-4, code(DoorLockAlarmLinkageCallBack.class, cb -> AreaNetClient.setDoorLockAlarmLinkage(IP, NUM, PWD, 11, true, true, true, true, cb)));
    }

    // ------------------------------------------------------------------------------------

    private interface Call<T> {
        /**
         * One SDK call made with the callback proxy; anything it throws passes straight up and
         * fails the test.
         */
        void run(T callBack) throws Exception;
    }

    /**
     * Searches a freshly fetched device list; returns null when the id is absent.
     */
    private Device device(int devID) throws Exception {
        for (Device d : list(Device.class, SearchDeviceListCallBack.class, cb -> AreaNetClient.searchDevice(IP, NUM, PWD, cb))) {
            if (d.getDevID() == devID) {
                return d;
            }
        }
        return null;
    }

    /** onSuccess's single argument; fails the test on onFail */
    @SuppressWarnings("unchecked")
    private static <R, T> R ok(Class<T> type, Call<T> call) throws Exception {
        Object[] args = call(type, call);
        // An onSuccess with no arguments is stored as an empty array, so ok returns null for it.
        return args.length == 0 ? null : (R) args[0];
    }

    /** onSuccess's list of E */
    @SuppressWarnings("unchecked")
    private static <E, T> List<E> list(Class<E> element, Class<T> type, Call<T> call) throws Exception {
        // The cast is unchecked; a wrong element type shows up only when an element is used.
        return (List<E>) call(type, call)[0];
    }

    /** onSuccess's arguments; fails the test on onFail */
    private static <T> Object[] call(Class<T> type, Call<T> call) throws Exception {
        Object result = run(type, call);
        // onFail stores its code, an Integer, while onSuccess stores an Object[], so the type
        // tells the two paths apart.
        if (result instanceof Integer) {
            fail(type.getSimpleName() + " failed with " + result);
        }
        return (Object[]) result;
    }

    /** onFail's code; fails the test on onSuccess */
    private static <T> int code(Class<T> type, Call<T> call) throws Exception {
        Object result = run(type, call);
        // A success outcome is an Object[], so this assertion fails with the callback's name.
        assertTrue(type.getSimpleName() + " succeeded", result instanceof Integer);
        return (Integer) result;
    }

    private static <T> Object run(Class<T> type, Call<T> call) throws Exception {
        // A new one-slot holder for each call keeps the outcomes of different calls apart.
        Object[] result = new Object[1];
        call.run(proxy(type, result));
        return await(result);
    }

    /** A callback that keeps the first outcome: onFail's code, or onSuccess's arguments */
    private static <T> T proxy(Class<T> type, Object[] result) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // toString, equals and hashCode are answered locally, so the SDK can store or compare
            // the proxy without that counting as an outcome.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "callback";
            }
            synchronized (result) {
                // Only the first onFail or onSuccess counts; later calls, and any other method,
                // leave the slot alone.
                if (result[0] == null && m.getName().equals("onFail")) {
                    result[0] = a[0];
                } else if (result[0] == null && m.getName().equals("onSuccess")) {
                    // a is null for a method with no arguments; the empty array keeps the slot
                    // non-null, so await still sees the outcome.
                    result[0] = a == null ? new Object[0] : a;
                }
            }
            return null;
        }));
    }

    /** Lets the main looper run the SDK's callbacks until one outcome arrives */
    private static Object await(Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Robolectric runs main-looper tasks only when told to, so callbacks posted to the
            // main thread fire here.
            ShadowLooper.idleMainLooper();
            // The lock pairs with the proxy's write, which may come from another thread.
            synchronized (result) {
                if (result[0] != null) {
                    return result[0];
                }
            }
            Thread.sleep(20);
        }
        // If no outcome arrives within 15 seconds, the test fails with "no callback".
        throw new AssertionError("no callback");
    }
}
