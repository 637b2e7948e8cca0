package com.brirolor.areasdk.sdk;

import android.content.Context;

import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.AddDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.AddDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.AddDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.callback.AddEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.AddRoomCallBack;
import com.brirolor.areasdk.sdk.callback.AddSceneCallBack;
import com.brirolor.areasdk.sdk.callback.AddTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.CheckPasswordCallBack;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.ControlSceneCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDoorLockPasswordCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteRoomCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteSceneCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.DoorLockAlarmLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DoorLockOpenLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DoubleSetCallBack;
import com.brirolor.areasdk.sdk.callback.EditAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.EditDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.EditDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.callback.EditEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditInfraredCallBack;
import com.brirolor.areasdk.sdk.callback.EditKeyCallBack;
import com.brirolor.areasdk.sdk.callback.EditMachineNameCallBack;
import com.brirolor.areasdk.sdk.callback.EditRoomCallBack;
import com.brirolor.areasdk.sdk.callback.EditSceneCallBack;
import com.brirolor.areasdk.sdk.callback.EditScenePanelCallBack;
import com.brirolor.areasdk.sdk.callback.EditTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.GetVersionCallBack;
import com.brirolor.areasdk.sdk.callback.LearnKeyCallBack;
import com.brirolor.areasdk.sdk.callback.MachineConfigCallBack;
import com.brirolor.areasdk.sdk.callback.SearchAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockKeysCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockPasswordsCallBack;
import com.brirolor.areasdk.sdk.callback.SearchEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredGatewayCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk.sdk.callback.SearchRoomCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSingleDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.SearchTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.SendKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SetCenterAirAddressCallBack;
import com.brirolor.areasdk.sdk.callback.SetCenterAirCountCallBack;
import com.brirolor.areasdk.sdk.callback.SetSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.ToAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.ToQuitAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.UpdateVersionCallBack;
import com.brirolor.areasdk.sdk.callback.WifiConnectCallBack;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.smartaplink.OnLinkListener;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 智能网关
 */

public class AreaNetClient {

    /**
     * 初始化
     *
     * @param context
     * @param bufferPool 客户端缓冲池大小
     * @param maxDelay   最大延迟
     */
    public static void init(Context context, int bufferPool, long maxDelay) {
        // Every method in this class is static and goes through AreaService.getInstance(), so all
        // callers in the process share one service. Init, start and stop therefore affect every
        // user of this class. Arguments are passed through unchanged, and none are checked for
        // null here.
        AreaService.getInstance().init(context, bufferPool, maxDelay);
    }

    /**
     * 启动SDK中的线程
     */
    public static void start() throws SocketException {
        // A SocketException from starting the service threads propagates to the caller unchanged.
        // checkStart can be used to see whether the threads are already running before calling
        // this again.
        AreaService.getInstance().startThread();
    }

    /**
     * 检查SDK线程是否已经启动
     */
    public static boolean checkStart() {
        // Reports the state of the shared service instance, not of any particular caller.
        return AreaService.getInstance().checkStarted();
    }

    /**
     * 停止SDK中的所有线程
     */
    public static void stop() {
        // Because the service is shared, this stops threads that other callers in the same process
        // may still be relying on.
        AreaService.getInstance().stopThread();
    }

    /**
     * 一键配置智能手机连接到的第一个无线路由器
     *
     * @param context
     * @param wifiAPName  需要连接的无线路由器名字
     * @param wifiAPPwd   无线路由器密码
     * @param wifiConnect 无线路由器连接回调
     */
    public static void startConnectWifi(Context context, String wifiAPName, String wifiAPPwd, WifiConnectCallBack wifiConnect)
            throws SocketException, UnknownHostException {
        // Only the application context is handed on, never the context passed in, so an Activity
        // given here is not retained through this call. A null context throws NullPointerException
        // on this line, before the service is reached.
        AreaService.getInstance().startConnectWifi(context.getApplicationContext(), wifiAPName, wifiAPPwd, wifiConnect);
    }

    /**
     * 启动smartAplink
     * @param context
     * @param ssid 无线路由器名字
     * @param bssid 无线路由器mac地址
     * @param password 无线路由器密码
     * @param key 用户key
     * @param listener 监听回调
     * @throws Exception
     */
    public static void startSmartApLink(Context context, String ssid, String bssid, String password, String key, OnLinkListener listener)
            throws Exception {
        // As with startConnectWifi, only the application context is forwarded, and a null context
        // throws NullPointerException here. Because this method declares plain Exception, callers
        // must catch broadly, not just socket errors.
        AreaService.getInstance().startSmartApLink(context.getApplicationContext(), ssid, bssid, password, key, listener);
    }

    /**
     * 仅仅停止连接无线路由器，不停止sdk线程
     */
    public static void stopConnectWifi() {
        AreaService.getInstance().stopConnectWifi();
    }

    /**
     * 仅仅停止 SmartAplink配网，不停止sdk线程
     */
    public static void stopSmartApLink() {
        AreaService.getInstance().stopSmartApLink();
    }

    /**
     * 搜索智能机
     *
     * @param waitTime      返回延迟时间
     * @param machineSearch 智能机搜索回调
     */
    public static void searchMachine(long waitTime, SearchMachineCallBack machineSearch) {
        // waitTime is forwarded as is. Zero or negative values are not rejected here.
        AreaService.getInstance().searchMachine(waitTime, machineSearch);
    }

    /**
     * 获取网关设备列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceSearch
     */
    public static void searchDevice(String userId, String token, String machineId, SearchDeviceListCallBack deviceSearch) {
        // A null callback or null ID is forwarded unchanged; this layer performs no checks.
        AreaService.getInstance().searchDeviceList(userId, token, machineId, deviceSearch);
    }


    /**
     * 获取网关单个设备的状态
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId     设备对象ID
     * @param functionType 要查询的设备功能
     */
    public static void searchSingleDeviceStatus(String userId, String token, String machineId, int deviceId, int functionType,
                                                SearchSingleDeviceStatusCallBack deviceStatusCallBack) {
        // functionType is forwarded unchanged and selects which function's status is queried. It
        // is not validated here.
        AreaService.getInstance().searchSingleDeviceStatus(userId, token, machineId, deviceId, functionType, deviceStatusCallBack);
    }

    /**
     * 获取所有红外遥控器
     *
     * @param userId
     * @param token
     * @param machineId
     * @param infraredSearch
     */
    public static void searchAllInfrared(String userId, String token, String machineId, SearchInfraredCallBack infraredSearch) {
        // This method and searchLearnedInfrared call the same service method. The only difference
        // is the literal fourth argument, 0 here and 1 there, so that literal alone separates the
        // two queries and must not be made equal to the other one.
        AreaService.getInstance().searchInfrared(userId, token, machineId, 0, infraredSearch);
    }

    /**
     * 获取已学习的红外遥控器
     *
     * @param userId
     * @param token
     * @param machineId
     * @param learnedSearch
     */
    public static void searchLearnedInfrared(String userId, String token, String machineId, SearchInfraredCallBack learnedSearch) {
        // The literal 1 is the only thing that distinguishes this call from searchAllInfrared,
        // which passes 0 to the same service method.
        AreaService.getInstance().searchInfrared(userId, token, machineId, 1, learnedSearch);
    }

    /**
     * 获取红外网关
     *
     * @param userId
     * @param token
     * @param machineId
     * @param searchInfraredGatewayCallBack
     */
    public static void searchInfraredGateway(String userId, String token, String machineId, SearchInfraredGatewayCallBack searchInfraredGatewayCallBack) {
        AreaService.getInstance().searchInfraredGateway(userId, token, machineId, searchInfraredGatewayCallBack);
    }

    /**
     * 获取已学习的按键
     *
     * @param userId
     * @param token
     * @param machineId
     * @param searchLearnedKeyCallBack
     */
    public static void searchLearnedKey(String userId, String token, String machineId, SearchLearnedKeyCallBack searchLearnedKeyCallBack) {
        AreaService.getInstance().searchLearnedKey(userId, token, machineId, searchLearnedKeyCallBack);
    }

    /**
     * 搜索门锁钥匙
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId
     * @param searchDoorLockKeysCallBack
     */
    public static void searchDoorLockKeys(String userId, String token, String machineId, int deviceId, SearchDoorLockKeysCallBack searchDoorLockKeysCallBack) {
        AreaService.getInstance().searchDoorLockKeys(userId, token, machineId, deviceId, searchDoorLockKeysCallBack);
    }
    /**
     * 搜索门锁密码
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId
     * @param searchDoorLockPasswordsCallBack
     */
    public static void searchDoorLockPasswords(String userId, String token, String machineId, int deviceId, SearchDoorLockPasswordsCallBack searchDoorLockPasswordsCallBack) {
        AreaService.getInstance().searchDoorLockPasswords(userId, token, machineId, deviceId, searchDoorLockPasswordsCallBack);
    }

    /**
     * 修改门锁钥匙
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId
     * @param keyId
     * @param newKeyName
     * @param editDoorLockKeyCallBack
     */
    public static void editDoorLockKey(String userId, String token, String machineId, int deviceId, int keyId, String newKeyName, EditDoorLockKeyCallBack editDoorLockKeyCallBack) {
        AreaService.getInstance().editDoorLockKey(userId, token, machineId, deviceId, keyId, newKeyName, editDoorLockKeyCallBack);
    }

    /**
     *  设置门锁开门联动
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId 门锁ID
     * @param isSceneLinkage 是否联动场景
     * @param sceneId 场景ID
     * @param doorLockOpenLinkageCallBack 回调
     */
    public static void setDoorLockOpenLinkage(String userId, String token, String machineId, int deviceId, boolean isSceneLinkage, int sceneId, DoorLockOpenLinkageCallBack doorLockOpenLinkageCallBack) {
        // sceneId is forwarded even when isSceneLinkage is false. Nothing here checks or clears
        // it, so callers decide what to pass in that case.
        AreaService.getInstance().setDoorLockOpenLinkage(userId, token, machineId, deviceId, isSceneLinkage, sceneId, doorLockOpenLinkageCallBack);
    }

    /**
     * 设置门锁报警联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId
     * @param isAlarmSceneLinkage
     * @param isAlarmTouchEnable
     * @param isAlarmBuzzerEnable
     * @param isAlarmEmailNoticeEnable
     * @param doorLockAlarmLinkageCallBack
     */
    public static void setDoorLockAlarmLinkage(String userId, String token, String machineId, int deviceId, boolean isAlarmSceneLinkage, boolean isAlarmTouchEnable, boolean isAlarmBuzzerEnable, boolean isAlarmEmailNoticeEnable, DoorLockAlarmLinkageCallBack doorLockAlarmLinkageCallBack) {
        // The four flags are passed positionally in this order: scene linkage, touch, buzzer,
        // email notice. All are boolean, so the compiler will not catch a swapped pair; keep the
        // order identical to the service signature.
        AreaService.getInstance().setDoorLockAlarmLinkage(userId, token, machineId, deviceId, isAlarmSceneLinkage, isAlarmTouchEnable, isAlarmBuzzerEnable, isAlarmEmailNoticeEnable, doorLockAlarmLinkageCallBack);
    }

    /**
     * 删除门锁密码
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId
     * @param passwordId
     * @param deleteDoorLockPasswordCallBack
     */
    public static void deleteDoorLockPassword(String userId, String token, String machineId, int deviceId, int passwordId, DeleteDoorLockPasswordCallBack deleteDoorLockPasswordCallBack) {
        AreaService.getInstance().deleteDoorLockPassword(userId, token, machineId, deviceId, passwordId, deleteDoorLockPasswordCallBack);
    }

    /**
     * 添加密码
     * @param userId
     * @param token
     * @param machineId
     * @param deviceId 门锁ID
     * @param doorLockPassword 密码对象
     * @param addDoorLockKeyCallBack 回调
     */
    public static void addDoorLockPassword(String userId, String token, String machineId, int deviceId, DoorLockPassword doorLockPassword, AddDoorLockKeyCallBack addDoorLockKeyCallBack) {
        // Adding a password reports through AddDoorLockKeyCallBack, the key callback type, so
        // callers implement that interface for this result.
        AreaService.getInstance().addDoorLockPassword(userId, token, machineId, deviceId, doorLockPassword, addDoorLockKeyCallBack);
    }


    /**
     * 获取红外遥控器按键
     *
     * @param userId
     * @param token
     * @param machineId
     * @param remoteId
     * @param infraredKeySearch
     */
    public static void searchInfraredKeyByRemoteID(String userId, String token, String machineId, int remoteId, SearchInfraredKeyCallBack infraredKeySearch) {
        AreaService.getInstance().searchInfraredKey(userId, token, machineId, remoteId, infraredKeySearch);
    }



    /**
     * 获取红外遥控器按键（旧接口）
     *
     * @param userId
     * @param token
     * @param machineId
     * @param infraredKeySearch
     */
    public static void searchInfraredKeyByRemoteIdOld(String userId, String token, String machineId, SearchInfraredKeyCallBack infraredKeySearch) {
        // Despite the name, no remote ID is taken or passed. The service receives only user,
        // token, machine ID and the callback.
        AreaService.getInstance().searchInfraredKeyOld(userId, token, machineId, infraredKeySearch);
    }


    /**
     * 获取网关房间列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param roomSearch
     */
    public static void searchRoom(String userId, String token, String machineId, SearchRoomCallBack roomSearch) {
        AreaService.getInstance().searchRoom(userId, token, machineId, roomSearch);
    }

    /**
     * 获取设备列表和房间列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceAndRoomSearchCallBack
     */
    public static void searchDeviceAndRoom(String userId, String token, String machineId, SearchDeviceAndRoomListCallBack deviceAndRoomSearchCallBack) {
        AreaService.getInstance().searchDeviceAndRoom(userId, token, machineId, deviceAndRoomSearchCallBack);
    }

    /**
     * 获取场景列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param sceneSearch
     */
    public static void searchScene(String userId, String token, String machineId, SearchSceneCallBack sceneSearch) {
        AreaService.getInstance().searchScene(userId, token, machineId, sceneSearch);
    }

    /**
     * 获取场景定时配置
     *
     * @param userId
     * @param token
     * @param machineId
     * @param sceneId
     * @param sceneSearchCallBack
     */
    public static void searchSceneLinkage(String userId, String token, String machineId, int sceneId, SearchSceneLinkageCallBack sceneSearchCallBack) {
        // The service method behind this is searchTimeScene. The public and internal names differ,
        // so search for both when tracing scene timing.
        AreaService.getInstance().searchTimeScene(userId, token, machineId, sceneId, sceneSearchCallBack);
    }

    /**
     * 获取设备联动列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceLinkageSearch
     */
    public static void searchDeviceLinkage(String userId, String token, String machineId, SearchDeviceLinkageCallBack deviceLinkageSearch) {
        AreaService.getInstance().searchDeviceLinkage(userId, token, machineId, deviceLinkageSearch);
    }

    /**
     * 获取环境联动列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param environmentLinkageSearch 获取环境联动列表回调
     */
    public static void searchEnvironmentLinkage(String userId, String token, String machineId, SearchEnvironmentLinkageCallBack environmentLinkageSearch) {
        AreaService.getInstance().searchEnvironmentLinkage(userId, token, machineId, environmentLinkageSearch);
    }

    /**
     * 获取定时任务列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param timedTaskSearch 获取定时任务列表回调
     */
    public static void searchTimedTask(String userId, String token, String machineId, SearchTimedTaskCallBack timedTaskSearch) {
        AreaService.getInstance().searchTimedTask(userId, token, machineId, timedTaskSearch);
    }

    /**
     * 添加设备前的手机App发送通知
     *
     * @param userId
     * @param token
     * @param machineId
     * @param toAddDeviceStatusCallBack
     */
    public static void toAddDeviceStatus(String userId, String token, String machineId, ToAddDeviceStatusCallBack toAddDeviceStatusCallBack) {
        AreaService.getInstance().toAddDeviceStatus(userId, token, machineId, toAddDeviceStatusCallBack);
    }

    /**
     * 添加设备前的手机App退出时的通知
     *
     * @param userId
     * @param token
     * @param machineId
     * @param toQuitAddDeviceStatusCallBack
     */
    public static void toQuitAddDeviceStatus(String userId, String token, String machineId, ToQuitAddDeviceStatusCallBack toQuitAddDeviceStatusCallBack) {
        AreaService.getInstance().toQuitAddDeviceStatus(userId, token, machineId, toQuitAddDeviceStatusCallBack);
    }

    /**
     * 修改设备
     *
     * @param userId
     * @param token
     * @param machineId
     * @param device
     * @param editDeviceNameCallBack
     */
    public static void editDevice(String userId, String token, String machineId, Device device, EditDeviceCallBack editDeviceNameCallBack) {
        AreaService.getInstance().editDevice(userId, token, machineId, device, editDeviceNameCallBack);
    }

    /**
     * 修改情景面板绑定的场景
     *
     * @param userId
     * @param token
     * @param machineId
     * @param scenePanelId
     * @param scenePanelKey
     * @param editScenePanelCallBack 修改情景面板绑定的场景回调
     */
    public static void editScenePanel(String userId, String token, String machineId, int scenePanelId, int scenePanelKey, EditScenePanelCallBack editScenePanelCallBack) {
        AreaService.getInstance().editScenePanel(userId, token, machineId, scenePanelId, scenePanelKey, editScenePanelCallBack);
    }

    /**
     * 添加房间
     *
     * @param userId
     * @param token
     * @param machineId
     * @param room
     */
    public static void addRoom(String userId, String token, String machineId, Room room, AddRoomCallBack addRoomCallBack) {
        AreaService.getInstance().addRoom(userId, token, machineId, room, addRoomCallBack);
    }

    /**
     * 添加场景
     *
     * @param userId
     * @param token
     * @param machineId
     * @param scene
     */
    public static void addScene(String userId, String token, String machineId, Scene scene, AddSceneCallBack addSceneCallBack) {
        AreaService.getInstance().addScene(userId, token, machineId, scene, addSceneCallBack);
    }

    /**
     * 添加设备联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceLinkage
     * @param addDeviceLinkageCallBack
     */
    public static void addDeviceLinkage(String userId, String token, String machineId, DeviceLinkage deviceLinkage, AddDeviceLinkageCallBack addDeviceLinkageCallBack) {
        AreaService.getInstance().addDeviceLinkage(userId, token, machineId, deviceLinkage, addDeviceLinkageCallBack);
    }

    /**
     * 添加环境联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param environmentLinkage
     * @param addEnvironmentLinkageCallBack 添加环境联动回调
     */
    public static void addEnvironmentLinkage(String userId, String token, String machineId, EnvironmentLinkage environmentLinkage, AddEnvironmentLinkageCallBack addEnvironmentLinkageCallBack) {
        AreaService.getInstance().addEnvironmentLinkage(userId, token, machineId, environmentLinkage, addEnvironmentLinkageCallBack);
    }

    /**
     * 修改设备联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param deviceLinkage
     * @param editDeviceLinkageCallBack
     */
    public static void editDeviceLinkage(String userId, String token, String machineId, DeviceLinkage deviceLinkage, EditDeviceLinkageCallBack editDeviceLinkageCallBack) {
        AreaService.getInstance().editDeviceLinkage(userId, token, machineId, deviceLinkage, editDeviceLinkageCallBack);
    }

    /**
     * 修改环境联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param environmentLinkage
     * @param editEnvironmentLinkageCallBack 修改环境联动回调
     */
    public static void editEnvironmentLinkage(String userId, String token, String machineId, EnvironmentLinkage environmentLinkage, EditEnvironmentLinkageCallBack editEnvironmentLinkageCallBack) {
        AreaService.getInstance().editEnvironmentLinkage(userId, token, machineId, environmentLinkage, editEnvironmentLinkageCallBack);
    }

    /**
     * 场景定时设置
     *
     * @param userId
     * @param token
     * @param sceneId
     * @param sceneLinkageSetArray
     * @param setSceneLinkageCallBack
     */
    public static void setSceneLinkage(String userId, String token, int sceneId, List<SceneLinkage> sceneLinkageSetArray, SetSceneLinkageCallBack setSceneLinkageCallBack) {
        // There is no machineId parameter, unlike searchSceneLinkage, which reads the same
        // settings. The service receives only the user, token, scene ID and list. The list is
        // forwarded as given, so null or empty lists reach the service unchanged. The service
        // method is named setTimeScene, not setSceneLinkage.
        AreaService.getInstance().setTimeScene(userId, token, sceneId, sceneLinkageSetArray, setSceneLinkageCallBack);
    }

    /**
     * 添加定时任务
     *
     * @param userId
     * @param token
     * @param machineId
     * @param timedTask
     * @param addTimedTaskCallBack 添加定时任务回调
     */
    public static void addTimedTask(String userId, String token, String machineId, TimedTask timedTask, AddTimedTaskCallBack addTimedTaskCallBack) {
        AreaService.getInstance().addTimedTask(userId, token, machineId, timedTask, addTimedTaskCallBack);
    }

    /**
     * 修改定时任务
     *
     * @param userId
     * @param token
     * @param machineId
     * @param timedTask
     * @param editTimedTaskCallBack 修改定时任务回调
     */
    public static void editTimedTask(String userId, String token, String machineId, TimedTask timedTask, EditTimedTaskCallBack editTimedTaskCallBack) {
        AreaService.getInstance().editTimedTask(userId, token, machineId, timedTask, editTimedTaskCallBack);
    }

    /**
     * 修改房间
     *
     * @param userId
     * @param token
     * @param machineId
     * @param room
     */
    public static void editRoom(String userId, String token, String machineId, Room room, EditRoomCallBack editRoomCallBack) {
        AreaService.getInstance().editRoom(userId, token, machineId, room, editRoomCallBack);
    }

    /**
     * 修改红外遥控器
     *
     * @param userId
     * @param token
     * @param machineId
     * @param remote
     */
    public static void editInfrared(String userId, String token, String machineId, Remote remote, EditInfraredCallBack editInfraredCallBack) {
        AreaService.getInstance().editInfrared(userId, token, machineId, remote, editInfraredCallBack);
    }

    /**
     * 红外学习
     *
     * @param userId
     * @param token
     * @param machineId
     * @param type
     * @param keyName
     * @param learnKeyCallBack
     */
    public static void learnInfraredKey(String userId, String token, String machineId, int type, int keyName, LearnKeyCallBack learnKeyCallBack) {
        // type and keyName are forwarded as ints without validation.
        AreaService.getInstance().learnInfraredKey(userId, token, machineId, type, keyName, learnKeyCallBack);
    }

    /**
     * 发送红外信号
     *
     * @param userId
     * @param token
     * @param machineId
     * @param keyName
     * @param sendKeyCallBack
     */
    public static void sendInfraredKey(String userId, String token, String machineId, int keyName, SendKeyCallBack sendKeyCallBack) {
        // keyName is the only key selector passed. No remote ID is included in this call.
        AreaService.getInstance().sendInfraredKey(userId, token, machineId, keyName, sendKeyCallBack);
    }

    /**
     * 修改红外遥控器按键
     *
     * @param userId
     * @param token
     * @param machineId
     * @param key
     * @param editKeyCallBack
     */
    public static void editInfraredKey(String userId, String token, String machineId, InfraredKey key, EditKeyCallBack editKeyCallBack) {
        AreaService.getInstance().editInfraredKey(userId, token, machineId, key, editKeyCallBack);
    }

    /**
     * 清空红外遥控已学习按键
     *
     * @param userId
     * @param token
     * @param machineId
     * @param remoteId
     * @param clearKeyCallBack
     */
    public static void clearLearnedKeyByRemoteID(String userId, String token, String machineId, int remoteId, ClearKeyCallBack clearKeyCallBack) {
        // The fourth service argument is fixed at 0, so callers of this method can only supply the
        // remote ID. There is no way through this entry point to pass a different value in that
        // position.
        AreaService.getInstance().clearLearnedInfraredKey(userId, token, machineId, remoteId, 0, clearKeyCallBack);
    }


    /**
     * 验证密码
     *
     * @param userId
     * @param token
     * @param machineId
     * @param checkPasswordCallBack
     */
    public static void checkPassword(String userId, String token, String machineId, CheckPasswordCallBack checkPasswordCallBack) {
        // Maps to the service method checkPsw. No password value is passed from this method; only
        // user, token and machine ID are sent.
        AreaService.getInstance().checkPsw(userId, token, machineId, checkPasswordCallBack);
    }

    /**
     * 修改智能机名称
     *
     * @param userId
     * @param token
     * @param machineId
     * @param newMachineName
     * @param editMachineNameCallBack
     */
    public static void editMachineName(String userId, String token, String machineId, String newMachineName, EditMachineNameCallBack editMachineNameCallBack) {
        AreaService.getInstance().editMachineName(userId, token, machineId, newMachineName, editMachineNameCallBack);
    }

    /**
     * 编辑场景
     *
     * @param userId
     * @param token
     * @param machineId
     * @param scene
     * @param editSceneCallBack
     */
    public static void editScene(String userId, String token, String machineId, Scene scene, EditSceneCallBack editSceneCallBack) {
        AreaService.getInstance().editScene(userId, token, machineId, scene, editSceneCallBack);
    }

    /**
     * 删除房间
     *
     * @param userId
     * @param token
     * @param machineId
     * @param roomId
     */
    public static void deleteRoom(String userId, String token, String machineId, int roomId, DeleteRoomCallBack deleteDeviceCallBack) {
        // The callback parameter has the type DeleteRoomCallBack, and it is passed to the service
        // under that type.
        AreaService.getInstance().deleteRoom(userId, token, machineId, roomId, deleteDeviceCallBack);
    }

    /**
     * type and deviceName are forwarded unchanged as ints. No range checks are done here.
     */
    public static void doubleSet(String userId, String token, String machineId, int type, int deviceName, DoubleSetCallBack doubleSet) {
        AreaService.getInstance().doubleSet(userId, token, machineId, type, deviceName, doubleSet);
    }

    /**
     * Both values are ints here, while setCenterAirAddress takes shorts for the same-named
     * arguments.
     */
    public static void setCenterAirCount(String userId, String token, String machineId, int deviceName, int deviceAddress, SetCenterAirCountCallBack setCenterAirCount) {
        AreaService.getInstance().setCenterAirCount(userId, token, machineId, deviceName, deviceAddress, setCenterAirCount);
    }

    /**
     * Unlike setCenterAirCount, which takes ints, the name and address here are shorts, so callers
     * holding int values must narrow them first. A cast does not fail, it wraps: (short) 40000
     * becomes -25536, and that wrapped value is what gets forwarded.
     */
    public static void setCenterAirAddress(String userId, String token, String machineId, int callId, short deviceName, short deviceAddress, SetCenterAirAddressCallBack setCenterAirCount) {
        AreaService.getInstance().setCenterAirAddress(userId, token, machineId, callId, deviceName, deviceAddress, setCenterAirCount);
    }

    /**
     * 删除定时任务
     *
     * @param userId
     * @param token
     * @param machineId
     * @param taskId
     */
    public static void deleteTimedTask(String userId, String token, String machineId, int taskId, DeleteTimedTaskCallBack deleteTimedTaskCallBack) {
        AreaService.getInstance().deleteTimedTask(userId, token, machineId, taskId, deleteTimedTaskCallBack);
    }

    /**
     * 删除场景
     *
     * @param userId
     * @param token
     * @param machineId
     * @param sceneId
     */
    public static void deleteScene(String userId, String token, String machineId, int sceneId, DeleteSceneCallBack deleteSceneCallBack) {
        AreaService.getInstance().deleteScene(userId, token, machineId, sceneId, deleteSceneCallBack);
    }

    /**
     * 删除设备联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param linkageId
     */
    public static void deleteDeviceLinkage(String userId, String token, String machineId, int linkageId, DeleteDeviceLinkageCallBack deleteDeviceLinkageCallBack) {
        AreaService.getInstance().deleteDeviceLinkage(userId, token, machineId, linkageId, deleteDeviceLinkageCallBack);
    }

    /**
     * 删除环境联动
     *
     * @param userId
     * @param token
     * @param machineId
     * @param linkageId
     */
    public static void deleteEnvironmentLinkage(String userId, String token, String machineId, int linkageId, DeleteEnvironmentLinkageCallBack deleteEnvironmentLinkageCallBack) {
        AreaService.getInstance().deleteEnvironmentLinkage(userId, token, machineId, linkageId, deleteEnvironmentLinkageCallBack);
    }

    /**
     * 编辑告警设备
     *
     * @param userId
     * @param token
     * @param machineId
     * @param alarmDevice
     * @param editAlarmDeviceCallBack
     */
    public static void editAlarmDevice(String userId, String token, String machineId, AlarmDevice alarmDevice, EditAlarmDeviceCallBack editAlarmDeviceCallBack) {
        AreaService.getInstance().editAlarmDevice(userId, token, machineId, alarmDevice, editAlarmDeviceCallBack);
    }

    /**
     * 获取告警设备列表
     *
     * @param userId
     * @param token
     * @param machineId
     * @param searchAlarmDeviceCallBack
     */
    public static void searchAlarmDevice(String userId, String token, String machineId, SearchAlarmDeviceCallBack searchAlarmDeviceCallBack) {
        AreaService.getInstance().searchAlarmDevice(userId, token, machineId, searchAlarmDeviceCallBack);
    }

    /**
     * 删除设备
     *
     * @param userId                 用户id
     * @param token                  令牌
     * @param machineId              网关id
     * @param device                 要删除的设备
     * @param deleteDeviceCallBack
     */
    public static void deleteDevice(String userId, String token, String machineId, Device device, DeleteDeviceCallBack deleteDeviceCallBack) {
        AreaService.getInstance().deleteDevice(userId, token, machineId, device, deleteDeviceCallBack);
    }

    /**
     * 控制设备
     *
     * @param userId       用户id
     * @param token        令牌
     * @param machineId    网关id
     * @param deviceId     设备ID
     * @param functionType 控制设备功能
     * @param value        值
     */
    public static void controlDevice(String userId, String token, String machineId, int deviceId, int functionType, int value, ControlDeviceCallBack controlDeviceCallBack) {
        // deviceId, functionType and value are forwarded unchanged. Any range rules for them are
        // not enforced at this layer.
        AreaService.getInstance().controlDevice(userId, token, machineId, deviceId, functionType, value, controlDeviceCallBack);
    }

    /**
     * 控制场景
     *
     * @param userId
     * @param token
     * @param sceneId
     */
    public static void controlScene(String userId, String token, int sceneId,  ControlSceneCallBack controlSceneCallBack) {
        // Like setSceneLinkage, this carries no machineId. At this layer only the scene ID
        // identifies what is controlled.
        AreaService.getInstance().controlScene(userId, token, sceneId, controlSceneCallBack);
    }

    /**
     * 设备配置
     *
     * @param userId
     * @param token
     * @param machineId
     * @param lhSSID
     * @param lhCHL
     * @param machineConfigCallBack
     */
    public static void machineConfig(String userId, String token, String machineId, String lhSSID, int lhCHL, MachineConfigCallBack machineConfigCallBack) {
        // lhSSID and lhCHL are forwarded as given. No length or channel range checks happen here.
        AreaService.getInstance().machineConfig(userId, token, machineId, lhSSID, lhCHL, machineConfigCallBack);
    }

    public static void getVersion(String userId, String token, String machineId, GetVersionCallBack getVersionCallBack) {
        AreaService.getInstance().getVersion(userId, token, machineId, getVersionCallBack);
    }

    public static void updateVersion(String machineId, File file, UpdateVersionCallBack updateVersionCallBack) {
        // Neither userId nor token is passed. Only the machine ID, the file and the callback reach
        // the service, and the file is forwarded without any existence check here.
        AreaService.getInstance().updateVersion(machineId, file, updateVersionCallBack);
    }

    /**
     * 开始监听网关主动发送的添加设备消息回调
     *
     * @param addDeviceCallBack 网关主动发送的添加设备消息回调
     */
    public static void startListenAddDevice(AddDeviceCallBack addDeviceCallBack) {
        // The callback is handed to the shared service. A second call goes to the same instance
        // and is not tracked separately at this layer.
        AreaService.getInstance().startListenAddDevice(addDeviceCallBack);
    }

    /**
     * 停止监听网关主动发送的添加设备消息回调
     */
    public static void stopListenAddDevice() {
        // No callback is passed, so this cannot choose which listener to stop. It acts on whatever
        // add-device listening the shared service currently holds.
        AreaService.getInstance().stopListenAddDevice();
    }

}
