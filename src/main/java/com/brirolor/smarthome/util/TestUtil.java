/*
 * Builds in-memory fixture data for simulated testing: rooms, devices, infrared remotes, a gateway
 * equipment record, scenes, a scene linkage and learned infrared keys. The room and device lists
 * are built lazily once and kept in static fields, so every caller shares the same list objects,
 * while the other getters build a fresh list on each call. deleteDevice and editDevice change the
 * shared device list in place, so getTestDeviceList must have run first because they iterate
 * mDeviceList directly.
 */
package com.brirolor.smarthome.util;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.ControlRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试工具, 用于展开模拟测试
 */
public class TestUtil {

    /**
     * Null until the first getTestRoomList call, then reused for every later call.
     */
    private static List<ControlRoom> mRoomList;
    /**
     * Shared device list; deleteDevice and editDevice change it, so their changes show up in later
     * getTestDeviceList results.
     */
    private static List<ControlDevice> mDeviceList;
    /**
     * Also bounds the room ids given to devices: devices numbered above roomSize fall back to room
     * 1.
     */
    private static int roomSize = 14;
    private static int deviceSize = 23;

    /**
     * 获取房间列表
     * @return 房间列表
     */
    public static List<ControlRoom> getTestRoomList(){
        // Lazy initialisation with no locking; ids run from "1" to "14", e.g. i=3 gives id "3" and
        // name 房间3.
        if (null==mRoomList){
            mRoomList = new ArrayList<>();
            for (int i=1;i<=roomSize;i++){
                ControlRoom controlRoom = new ControlRoom();
                controlRoom.setId(String.valueOf(i));
                controlRoom.setName("房间"+i);
                mRoomList.add(controlRoom);
            }
        }
        return mRoomList;
    }

    /**
     * 获取设备列表
     * @return 设备列表
     */
    public static List<ControlDevice> getTestDeviceList(){
        if (null==mDeviceList){
            mDeviceList = new ArrayList<>();
            for (int i=1;i<=deviceSize;i++){
                ControlDevice controlDevice = new ControlDevice();
                controlDevice.setId(String.valueOf(i));
                controlDevice.setName("设备"+i);
                // The loop keeps i within deviceSize, so the type set here is the loop index, e.g.
                // device 7 gets type 7.
                controlDevice.setType(i>deviceSize?6:i);
                // Devices 1 to 14 sit in the room with the same number; devices 15 to 23 all go to
                // room 1.
                if (i<=roomSize){
                    controlDevice.setRoomId(i);
                }else {
                    controlDevice.setRoomId(1);
                }
                mDeviceList.add(controlDevice);
            }

            // An extra device is appended after the loop that repeats id "6" with type 5 in room
            // 1, so the list holds 24 entries and two of them share id 6.
            ControlDevice controlDevice = new ControlDevice();
            controlDevice.setId(String.valueOf(6));
            controlDevice.setName("设备6");
            controlDevice.setType(5);
            controlDevice.setRoomId(1);
            mDeviceList.add(controlDevice);
        }
        return mDeviceList;
    }

    /**
     *  获取测试用的遥控器列表
     */
    public static List<Remote> getTestRemoteList(){
        // A new list on each call: six remotes with ids 1 to 6, all in room 1, and the last two
        // both use device type 5.
        List<Remote> remoteList = new ArrayList<>();
        Remote ac = new Remote();
        ac.setRemoteID(1);
        ac.setName("红外空调");
        ac.setDevType(1);
        ac.setRoomID((short) 1);
        remoteList.add(ac);

        Remote tv = new Remote();
        tv.setRemoteID(2);
        tv.setName("红外电视");
        tv.setDevType(2);
        tv.setRoomID((short) 1);
        remoteList.add(tv);

        Remote bg = new Remote();
        bg.setRemoteID(3);
        bg.setName("红外背景音乐");
        bg.setDevType(3);
        bg.setRoomID((short) 1);
        remoteList.add(bg);

        Remote box = new Remote();
        box.setRemoteID(4);
        box.setName("红外机顶盒");
        box.setDevType(4);
        box.setRoomID((short) 1);
        remoteList.add(box);

        Remote custom1 = new Remote();
        custom1.setRemoteID(5);
        custom1.setName("红外自定义1");
        custom1.setDevType(5);
        custom1.setRoomID((short) 1);
        remoteList.add(custom1);

        Remote custom2 = new Remote();
        custom2.setRemoteID(6);
        custom2.setName("红外自定义2");
        custom2.setDevType(5);
        custom2.setRoomID((short) 1);
        remoteList.add(custom2);
        return remoteList;
    }

    /**
     * 获取测试用的设备
     */
    public static Equipment getTestEquipment(){
        Equipment equipment = new Equipment();
        equipment.setDevice_name("红外主机");
        equipment.setDevice_num("92017073180064");
        equipment.setDevice_pwd("1234");
        // Each call also passes the record to MachineCacheV1Util.cacheGateway before returning it.
        MachineCacheV1Util.cacheGateway(equipment);
        return equipment;
    }

    /**
     * 获取测试用的场景列表
     */
    public static List<Scene> getTestSceneList(){
        List<Scene> sceneList = new ArrayList<>();
        // Scene ids and names are one-based: i=0 gives scene 1 named 情景1.
        for (int i=0; i<6;i++){
            Scene scene = new Scene();
            scene.setSceneID(i+1);
            scene.setName("情景"+(i+1));
            sceneList.add(scene);
        }
        return sceneList;
    }

    /**
     * 获取测试用的场景联动
     */
    public static List<SceneLinkage> getTestSceneLinkageList(){
        List<SceneLinkage> sceneLinkageList = new ArrayList<>();
        // A single linkage that ties scene 1 to device 1 and remote 1 with status 1.
        SceneLinkage sceneLinkage = new SceneLinkage();
        sceneLinkage.setSceneID(1);
        sceneLinkage.setStatus(1);
        sceneLinkage.setDeviceID(1);
        sceneLinkage.setRemoteID(1);
        sceneLinkageList.add(sceneLinkage);

        return sceneLinkageList;
    }

    /**
     * 获取测试用的已学习的自定义一的按键
     **/
    public static List<InfraredKey> getTestCustom1LearnedKey(){
        List<InfraredKey> infraredKeyList = new ArrayList<>();

        InfraredKey infraredKey = new InfraredKey();
        // Fully qualified because this enum shares the simple name InfraredKey with the imported
        // bean class.
        infraredKey.setKeyID(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD.getKey());
        infraredKey.setKeyName(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM1_ADD.getName());
        infraredKeyList.add(infraredKey);

        InfraredKey infraredKey2 = new InfraredKey();
        infraredKey2.setKeyID(115);
        infraredKey2.setKeyName("静音");
        infraredKeyList.add(infraredKey2);

        InfraredKey infraredKey3 = new InfraredKey();
        infraredKey3.setKeyID(126);
        infraredKey3.setKeyName("自定义");
        infraredKeyList.add(infraredKey3);
        return infraredKeyList;
    }

    /**
     * 获取测试用的已学习的自定义二的按键
     **/
    public static List<InfraredKey> getTestCustom2LearnedKey(){
        List<InfraredKey> infraredKeyList = new ArrayList<>();

        InfraredKey infraredKey = new InfraredKey();
        infraredKey.setKeyID(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_UP.getKey());
        infraredKey.setKeyName(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_UP.getName());
        infraredKeyList.add(infraredKey);

        InfraredKey infraredKey2 = new InfraredKey();
        infraredKey2.setKeyID(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_DOWM.getKey());
        infraredKey2.setKeyName(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_DOWM.getName());
        infraredKeyList.add(infraredKey2);

        InfraredKey infraredKey3 = new InfraredKey();
        infraredKey3.setKeyID(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getKey());
        infraredKey3.setKeyName(com.brirolor.smarthome.enums.devicekey.InfraredKey.CUSTOM2_3.getName());
        infraredKeyList.add(infraredKey3);
        return infraredKeyList;
    }

    /**
     * 删除设备
     */
    public static void deleteDevice(int devId){
        // Ids are stored as strings, so devId is converted before comparing. Only the first match
        // is removed, so for id 6 the device built in the loop goes before the appended duplicate.
        for (ControlDevice controlDevice:mDeviceList){
            if (controlDevice.getId().equals(String.valueOf(devId))){
                mDeviceList.remove(controlDevice);
                // Leaving the loop right after remove stops the for-each iterator from advancing
                // over a modified ArrayList, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * 编辑设备
     */
    public static void editDevice(Device device){
        for (ControlDevice controlDevice:mDeviceList){
            // Each stored string id is parsed to an int, so a non-numeric id would throw
            // NumberFormatException. The first device whose id equals getDevID takes the incoming
            // type, room, name and status.
            if (Integer.parseInt(controlDevice.getId())==device.getDevID()){
                controlDevice.setType(device.getDevType());
                controlDevice.setRoomId(device.getRoomID());
                controlDevice.setName(device.getName());
                controlDevice.setSwitchState(device.getStatus());
                break;
            }
        }
    }


}
