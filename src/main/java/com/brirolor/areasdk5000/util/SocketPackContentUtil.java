/*
 * Builds the byte frames sent over the socket for each command. Every public builder turns its
 * arguments into a JSON string with Gson, or passes null when there is no body, and hands it to
 * the shared command(int, int, String) encoder. That encoder writes a fixed 14-byte header of two
 * 0xFF marker bytes, total frame length, packet ID and command code, then appends the UTF-8 body.
 * The caller supplies the packet ID, and the command codes come from SocketCmd.
 */
package com.brirolor.areasdk5000.util;

import com.brirolor.areasdk5000.bean.ConfigureGatewayNetwork;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceCountBean;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.GatewaySettingBean;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.OperateData;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.StatusBean;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.enums.SocketCmd;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SocketPackContentUtil {

    /** 最小长度 = 包头2 + 包长度4 + 包ID4 + 包类型4 */
    public static final int SOCKET_MIN_LENGTH = 14;
    /**
     * Both the body bytes and the length field depend on this encoding, so the length counts UTF-8
     * bytes, not characters.
     */
    private static final String CHARSET = "UTF-8";

    /** 包头 */
    private static final byte[] HEADER = {-1, -1};

    /**
     * 默认
     */
    public static byte[] command(int id, int command, String content) {
        // The packet length is measured after encoding. For example, the body {"id":5} is 8 bytes,
        // so the frame is 14 + 8 = 22 bytes, and a null body gives a 14-byte frame with nothing
        // after the command code.
        byte[] contentByte = null;
        try {
            if (content != null) {
                contentByte = content.getBytes(CHARSET);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this null return is not
            // expected to happen in practice.
            e.printStackTrace();
            return null;
        }
        int contentLength = (contentByte == null ? 0 : contentByte.length);
        int containsLength = SOCKET_MIN_LENGTH + contentLength;
        byte[] packCotentSize = ByteUtil.intToArray(containsLength);
        byte[] packId = ByteUtil.intToArray(id);
        byte[] packCommand = ByteUtil.intToArray(command);
        // Field offsets follow the header layout in SOCKET_MIN_LENGTH: marker at 0, length at 2,
        // ID at 6 and command at 10, with any body starting at 14.
        byte[] allData = new byte[containsLength];
        System.arraycopy(HEADER, 0, allData, 0, HEADER.length);
        System.arraycopy(packCotentSize, 0, allData, 2, packCotentSize.length);
        System.arraycopy(packId, 0, allData, 6, packId.length);
        System.arraycopy(packCommand, 0, allData, 10, packCommand.length);
        if (contentByte != null) {
            System.arraycopy(contentByte, 0, allData, 14, contentByte.length);
        }
        return allData;
    }

    /**
     * 带操作与数据的
     */
    private static byte[] commandOperateData(int id, int command, OperateData data) {
        // The operate code and payload travel together as one JSON object built from OperateData,
        // and that object becomes the frame body.
        String json = GsonUtil.getGson().toJson(data);
        return command(id, command, json);
    }

    /**
     * 返回整型的字节
     */
    private static byte[] command(int id, int command, int value) {
        //包总长度
        int containsLength = 18;
        byte[] packCotentSize = ByteUtil.intToArray(containsLength);
        byte[] packId = ByteUtil.intToArray(id);
        byte[] packCommand = ByteUtil.intToArray(command);
        byte[] packValue = ByteUtil.intToArray(value);

        byte[] allData = new byte[18];
        System.arraycopy(HEADER, 0, allData, 0, HEADER.length);
        System.arraycopy(packCotentSize, 0, allData, 2, packCotentSize.length);
        System.arraycopy(packId, 0, allData, 6, packId.length);
        System.arraycopy(packCommand, 0, allData, 10, packCommand.length);
        System.arraycopy(packValue, 0, allData, 14, packValue.length);
        return allData;
    }

    /**
     * 心跳
     */
    public static byte[] heatBeat(int id, V2MachineConfig v2MachineConfig) {
        // Copies the role flags, room number and identity fields from the config into a Machine. A
        // heartbeat therefore carries the sender's current configuration, and a change made
        // through setConfig shows up in the next heartbeat.
        Machine machine = new Machine();
        machine.setTalkExtension(v2MachineConfig.isTalkExtension());
        machine.setGateway(v2MachineConfig.isGateway());
        machine.setSmartHomeRoomNumber(v2MachineConfig.getSmartHomeRoomNumber());
        machine.setExtensionScreen(v2MachineConfig.isExtensionScreen());
        machine.setExtensionGateway(v2MachineConfig.isExtensionGateway());
        machine.setModel(v2MachineConfig.getModel());
        machine.setNumber(v2MachineConfig.getNumber());
        machine.setVendor(v2MachineConfig.getVendor());
        String json = GsonUtil.getGson().toJson(machine);
        return command(id, SocketCmd.CMD_HEARTBEAT, json);
    }

    /**
     * 搜索网关
     */
    public static byte[] searchGateway(int id) {
        return command(id, SocketCmd.CMD_SEARCH_MACHINE, null);
    }

    /**
     * 搜索房间
     */
    public static byte[] searchRoom(int id) {
        return command(id, SocketCmd.CMD_SEARCH_ROOM, null);
    }

    /**
     * 搜索设备
     */
    public static byte[] searchDevice(int id, SearchDeviceConfig searchDeviceConfig) {
        // A null config sends a header-only search frame instead of a JSON body.
        String json = null;
        if (searchDeviceConfig != null) {
            json = GsonUtil.getGson().toJson(searchDeviceConfig);
        }
        return command(id, SocketCmd.CMD_SEARCH_DEVICE, json);
    }

    /**
     * 搜索单个设备
     */
    public static byte[] searchSingleDevice(int id, Device device) {
        String json = GsonUtil.getGson().toJson(device);
        return command(id, SocketCmd.CMD_SEARCH_SINGLE_DEVICE, json);
    }

    /**
     * 搜索门锁钥匙
     */
    public static byte[] searchDoorLockKey(int id, Device device) {
        String json = GsonUtil.getGson().toJson(device);
        return command(id, SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY, json);
    }

    /**
     * 搜索场景
     */
    public static byte[] searchSceneList(int id) {
        return command(id, SocketCmd.CMD_SEARCH_SCENE, null);
    }

    /**
     * 编辑房间
     */
    public static byte[] editRoom(int id, int operate, Room room) {
        // Edits share this shape: the operate code chosen by the caller is sent next to the object
        // it applies to.
        OperateData<Room> operateData = new OperateData<>();
        operateData.setOperate(operate);
        operateData.setData(room);
        return commandOperateData(id, SocketCmd.CMD_EDIT_ROOM, operateData);
    }

    /**
     * 编辑门锁钥匙
     */
    public static byte[] operateDoorLockKey(int id, int operate, DoorLockKey doorLockKey) {
        OperateData<DoorLockKey> operateData = new OperateData<>();
        operateData.setOperate(operate);
        operateData.setData(doorLockKey);
        return commandOperateData(id, SocketCmd.CMD_EDIT_KEY_LABEL, operateData);
    }

    /**
     * 编辑场景
     */
    public static byte[] editScene(int id, int operate, Scene scene) {
        OperateData<Scene> operateData = new OperateData<>();
        operateData.setOperate(operate);
        operateData.setData(scene);
        return commandOperateData(id, SocketCmd.CMD_EDIT_SCENE, operateData);
    }

    /**
     * 编辑设备
     */
    public static byte[] editDevice(int id, int operate, Device device) {
        OperateData<Device> operateData = new OperateData<>();
        operateData.setOperate(operate);
        operateData.setData(device);
        return commandOperateData(id, SocketCmd.CMD_EDIT_DEVICE, operateData);
    }

    /**
     * 设置设备ID
     */
    public static byte[] setDeviceId(int id, Device device) {
        String json = GsonUtil.getGson().toJson(device);
        return command(id, SocketCmd.CMD_SET_DEVICE_ID, json);
    }

    /**
     * 设置设备数量
     */
    public static byte[] setDeviceCount(int id, DeviceCountBean deviceCountBean) {
        String json = GsonUtil.getGson().toJson(deviceCountBean);
        return command(id, SocketCmd.CMD_SET_DEVICE_COUNT, json);
    }

    /**
     * 设置网关
     */
    public static byte[] setGateway(int id, GatewaySettingBean gatewaySettingBean) {
        String json = GsonUtil.getGson().toJson(gatewaySettingBean);
        return command(id, SocketCmd.CMD_GATEWAY_SETTING, json);
    }

    /**
     * 控制设备
     */
    public static byte[] controlDevice(int id, ControlDevice controlDevice) {
        String json = GsonUtil.getGson().toJson(controlDevice);
        return command(id, SocketCmd.CMD_CONTROL_DEVICE, json);
    }

    /**
     * 控制场景
     */
    public static byte[] controlScene(int id, int sceneId) {
        // The JSON is built by hand and holds only the scene id. Scene 5, for example, gives
        // {"id":5} and a 22-byte frame.
        String json = "{\"id\":" + sceneId + "}";
        return command(id, SocketCmd.CMD_CONTROL_SCENE, json);
    }

    /**
     * 操作zigbee组网
     */
    public static byte[] operateZigbeeNet(int id, Room room, int operate) {
         // Sends the room and the operate code together as an OperateData body, the same way as
         // the edit commands.
         OperateData<Room> operateData = new OperateData<>();
         operateData.setOperate(operate);
         operateData.setData(room);
         return commandOperateData(id, SocketCmd.CMD_OPERATE_ZIGBEE_NET, operateData);
    }


    /**下载文件
     * */
    public static byte[] downloadFile(int id, DownloadFile downloadFile) {
        // As in searchDevice, a null request produces a header-only frame.
        String json = null;
        if (downloadFile != null) {
             json = GsonUtil.getGson().toJson(downloadFile);
        }
        return command(id, SocketCmd.CMD_DOWNLOAD_FILE, json);
    }

    /**
     * 获取设备macs
     */
    public static byte[] getDevicesMacs(int id, Room room) {
        String json = GsonUtil.getGson().toJson(room);
        return command(id, SocketCmd.CMD_GET_DEVICES_MACS, json);
    }

    /**
     * 配置网关网络
     */
    public static byte[] configureGatewayNetwork(int id, ConfigureGatewayNetwork configureGatewayNetwork) {
        String json = GsonUtil.getGson().toJson(configureGatewayNetwork);
        return command(id, SocketCmd.CMD_COFIGURE_NETWORK, json);
    }

    /**
     * 设置场景排序
     */
    public static byte[] sortScenes(int id, List<SceneSorted> sceneSortedList) {
        // The whole list is serialized as one JSON array.
        String json = GsonUtil.getGson().toJson(sceneSortedList);
        return command(id, SocketCmd.CMD_SORT_SCENES, json);
    }

    /**
     * 获取网关信息
     */
    public static byte[] getGatewayInfo(int id) {
        return command(id, SocketCmd.CMD_GET_GATEWAY_INFO, null);
    }

    /**
     * 通用返回状态与消息
     */
    public static byte[] commandStatusMessage(int id, int commandType, int status, String message) {
        // Lets the caller reply to any command type with a status code and message, packed as a
        // StatusBean JSON body.
        StatusBean operateReport = new StatusBean();
        operateReport.setStatus(status);
        operateReport.setMessage(message);
        String json = GsonUtil.getGson().toJson(operateReport);
        return command(id, commandType, json);
    }

}
