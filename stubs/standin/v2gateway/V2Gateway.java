// Stand-in for the V2 ("5000") smart-home gateway's TCP service: the SDK's own V2ServerImpl with an in-memory GatewayServer.
package standin.v2gateway;

import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceInfo;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.GatewaySettingBean;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketProperty;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.bean.SocketWaterData;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchWaterDataCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.server.GatewayServer;
import com.brirolor.areasdk5000.server.V2Server;
import com.brirolor.areasdk5000.server.V2ServerImpl;
import com.brirolor.areasdk5000.util.GsonUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网关替身：房间、设备（含属性）、场景、门锁钥匙都在内存中，起始数据来自 v2gateway.json。
 * 每个请求都按当前状态应答；控制设备（或执行场景改变设备属性）后向已发心跳的客户端上报属性变化；
 * 打开入网后，等待入网的设备加入该房间并上报注册。
 * 启动：{@code V2Gateway.start(9887)}（0 为任意空闲端口），结束：{@link #stop()}。
 */
public class V2Gateway implements GatewayServer {

    /** 数据文件的结构 */
    private static class Data {
        Machine machine;
        List<Room> rooms;
        List<Device> devices;
        List<Scene> scenes;
        List<DoorLockKey> keys;
        /** 等待入网的设备：打开入网后依次注册上来 */
        List<Device> waiting;
    }

    private final Data data;
    private final V2Server server;

    private V2Gateway(Data data) {
        this.data = data;
        V2MachineConfig config = new V2MachineConfig.SocketConfigBuilder()
                .isGateway(true)
                .number(data.machine.getNumber())
                .model(data.machine.getModel())
                .vendor(data.machine.getVendor())
                .version(data.machine.getVersion())
                .gatewayServer(this)
                .build();
        server = new V2ServerImpl(new CallBackManager(), config);
    }

    /**
     * 以起始数据启动网关，等到端口监听后返回
     */
    public static V2Gateway start(int port) throws Exception {
        Data data;
        try (Reader reader = new InputStreamReader(V2Gateway.class.getResourceAsStream("v2gateway.json"), StandardCharsets.UTF_8)) {
            data = GsonUtil.getGson().fromJson(reader, Data.class);
        }
        V2Gateway gateway = new V2Gateway(data);
        gateway.server.start(port);
        long end = System.currentTimeMillis() + 5000;
        while (!gateway.server.isRunning()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("V2 gateway did not start on port " + port);
            }
            Thread.sleep(10);
        }
        gateway.data.machine.setPort(gateway.server.getPort());
        return gateway;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        server.stop();
    }

    // ================================= 查找

    private Device findDevice(long id, String deviceId) {
        for (Device device : data.devices) {
            if (device.getId() == id || (deviceId != null && deviceId.equals(device.getDevice_id()))) {
                return device;
            }
        }
        return null;
    }

    private Room findRoom(long id) {
        for (Room room : data.rooms) {
            if (room.getId() == id) {
                return room;
            }
        }
        return null;
    }

    private Scene findScene(long id) {
        for (Scene scene : data.scenes) {
            if (scene.getId() == id) {
                return scene;
            }
        }
        return null;
    }

    /**
     * 设置设备属性并上报变化，返回错误说明，成功时为 null
     */
    private String setProperty(long deviceId, String name, String value) {
        Device device = findDevice(deviceId, null);
        if (device == null) {
            return "设备不存在";
        }
        if (device.getProperties() != null) {
            for (DevAttribute attribute : device.getProperties()) {
                if (attribute.getName().equals(name)) {
                    // 编辑类型按 App 的读法（AttributeEditType）：1 可读可控、2 只读、4 只控
                    if (attribute.getEditType() != 1 && attribute.getEditType() != 4) {
                        return "属性不可写";
                    }
                    attribute.setValue(value);
                    SocketProperty property = new SocketProperty();
                    property.setName(name);
                    property.setValue(value);
                    server.reportPropertyChangeToClients(deviceId, Collections.singletonList(property));
                    return null;
                }
            }
        }
        return "属性不存在";
    }

    private static void result(String error, OnControlCallBack callBack) {
        if (error == null) {
            callBack.onSuccess();
        } else {
            callBack.onFail(1, error);
        }
    }

    // ================================= 设备

    @Override
    public synchronized void controlDevice(ControlDevice controlDevice, OnControlCallBack onControlCallBack) {
        result(setProperty(controlDevice.getId(), controlDevice.getPropertyName(), controlDevice.getValue()), onControlCallBack);
    }

    @Override
    public synchronized void controlMultiDevice(List<ControlDevice> list, OnControlCallBack onControlCallBack) {
        String error = null;
        for (ControlDevice controlDevice : list) {
            String e = setProperty(controlDevice.getId(), controlDevice.getPropertyName(), controlDevice.getValue());
            error = error == null ? e : error;
        }
        result(error, onControlCallBack);
    }

    @Override
    public synchronized void searchDeviceList(SearchDeviceConfig config, OnSearchDeviceCallBack onSearchDeviceCallBack) {
        onSearchDeviceCallBack.onSuccess(new ArrayList<>(data.devices));
    }

    @Override
    public synchronized void searchSingleDevice(long l, String cmd, OnSearchSingleDeviceCallBack callBack) {
        Device device = findDevice(l, cmd);
        if (device == null) {
            callBack.onFail(1, "设备不存在");
        } else {
            callBack.onSuccess(device);
        }
    }

    /**
     * 0 添加、1 修改名称与房间、2 删除
     */
    @Override
    public synchronized void editDevice(Device device, int type, OnControlCallBack onControlCallBack) {
        Device target = device == null ? null : findDevice(device.getId(), null);
        if (device == null || (type != 0 && target == null)) {
            onControlCallBack.onFail(1, "设备不存在");
            return;
        }
        if (type == 0) {
            long id = 0;
            for (Device d : data.devices) {
                id = Math.max(id, d.getId());
            }
            device.setId(id + 1);
            data.devices.add(device);
        } else if (type == 1) {
            target.setDevName(device.getDevName());
            target.setRoomID(device.getRoomID());
        } else if (type == 2) {
            data.devices.remove(target);
        } else {
            onControlCallBack.onFail(1, "参数错误");
            return;
        }
        onControlCallBack.onSuccess();
    }

    @Override
    public synchronized void setDeviceId(Device device, OnControlCallBack onControlCallBack) {
        Device target = findDevice(device.getId(), null);
        if (target == null) {
            onControlCallBack.onFail(1, "设备不存在");
            return;
        }
        target.setDevice_id(device.getDevice_id());
        onControlCallBack.onSuccess();
    }

    @Override
    public synchronized void setDeviceCount(long id, int count, OnControlCallBack onControlCallBack) {
        result(findDevice(id, null) == null ? "设备不存在" : count <= 0 ? "数量错误" : null, onControlCallBack);
    }

    @Override
    public synchronized void getDevicesMacs(Room room, OnGetDevicesMacsCallBack onGetDevicesMacsCallBack) {
        List<DeviceInfo> list = new ArrayList<>();
        for (Device device : data.devices) {
            if (room.getId() == 0 || device.getRoomID() == room.getId()) {
                DeviceInfo info = new DeviceInfo();
                info.setId(device.getId());
                info.setDevType(device.getDevType());
                info.setDevName(device.getDevName());
                info.setLongMacStr(device.getDevice_id());
                list.add(info);
            }
        }
        onGetDevicesMacsCallBack.onSuccess(list);
    }

    @Override
    public synchronized void controlZigbeeNet(int type, long l, int i, OnControlCallBack onControlCallBack) {
        // 1 打开入网、2 关闭入网，房间须存在
        String error = type != 1 && type != 2 ? "参数错误" : findRoom(l) == null ? "房间不存在" : null;
        result(error, onControlCallBack);
        if (error == null && type == 1 && data.waiting != null && !data.waiting.isEmpty()) {
            // 入网打开后，等待中的设备随即加入该房间并上报（在应答之后）
            Device device = data.waiting.remove(0);
            device.setRoomID((short) l);
            data.devices.add(device);
            new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                server.reportDeviceRegistedToClients(device);
            }, "V2Gateway").start();
        }
    }

    // ================================= 房间

    @Override
    public synchronized void searchRoomList(OnSearchRoomCallBack onSearchRoomCallBack) {
        onSearchRoomCallBack.onSuccess(new ArrayList<>(data.rooms));
    }

    /**
     * 0 添加、1 改名、2 删除（其中的设备不再属于任何房间）
     */
    @Override
    public synchronized void editRoom(Room room, int type, OnControlCallBack onControlCallBack) {
        Room target = findRoom(room.getId());
        if (type == 0) {
            long id = 0;
            for (Room r : data.rooms) {
                id = Math.max(id, r.getId());
            }
            room.setId(id + 1);
            data.rooms.add(room);
        } else if (target == null) {
            onControlCallBack.onFail(1, "房间不存在");
            return;
        } else if (type == 1) {
            target.setRoomName(room.getRoomName());
        } else {
            data.rooms.remove(target);
            for (Device device : data.devices) {
                if (device.getRoomID() == target.getId()) {
                    device.setRoomID((short) 0);
                }
            }
        }
        onControlCallBack.onSuccess();
    }

    // ================================= 场景

    @Override
    public synchronized void searchSceneList(OnSearchSceneCallBack onSearchSceneCallBack) {
        onSearchSceneCallBack.onSuccess(new ArrayList<>(data.scenes));
    }

    /**
     * 0 添加、1 修改、2 删除
     */
    @Override
    public synchronized void editScene(Scene scene, int type, OnControlCallBack onControlCallBack) {
        Scene target = findScene(scene.getId());
        if (type == 0) {
            long id = 0;
            for (Scene s : data.scenes) {
                id = Math.max(id, s.getId());
            }
            scene.setId(id + 1);
            data.scenes.add(scene);
        } else if (target == null || (type != 1 && type != 2)) {
            onControlCallBack.onFail(1, target == null ? "场景不存在" : "参数错误");
            return;
        } else if (type == 1) {
            data.scenes.set(data.scenes.indexOf(target), scene);
        } else {
            data.scenes.remove(target);
        }
        onControlCallBack.onSuccess();
    }

    /**
     * 执行场景的设备动作（path 为 "/" 加属性名），并把它标为当前场景
     */
    @Override
    public synchronized void controlScene(long l, OnControlCallBack onControlCallBack) {
        Scene scene = findScene(l);
        if (scene == null) {
            onControlCallBack.onFail(1, "场景不存在");
            return;
        }
        for (Scene s : data.scenes) {
            s.setIsCurrent(s == scene ? 1 : 0);
        }
        String error = null;
        if (scene.getActions() != null) {
            for (SceneAction action : scene.getActions()) {
                if (action.getType() == 2 && action.getAction() != null) {
                    String e = setProperty(Long.parseLong(action.getTargetId()),
                            action.getAction().getPath().substring(1), action.getAction().getValue());
                    error = error == null ? e : error;
                }
            }
        }
        result(error, onControlCallBack);
    }

    /**
     * 按 sort 从小到大排列给出的场景，未给出的排在后面并保持原顺序
     */
    @Override
    public synchronized void sortScenes(List<SceneSorted> list, OnControlCallBack onControlCallBack) {
        List<Scene> sorted = new ArrayList<>();
        List<SceneSorted> order = new ArrayList<>(list);
        Collections.sort(order, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
        for (SceneSorted sceneSorted : order) {
            Scene scene = findScene(sceneSorted.getId());
            if (scene == null) {
                onControlCallBack.onFail(1, "场景不存在");
                return;
            }
            if (!sorted.contains(scene)) {
                sorted.add(scene);
            }
        }
        for (Scene scene : data.scenes) {
            if (!sorted.contains(scene)) {
                sorted.add(scene);
            }
        }
        data.scenes = sorted;
        onControlCallBack.onSuccess();
    }

    // ================================= 门锁钥匙

    /**
     * l 为门锁设备编号，mac 为门锁的设备ID（可空）
     */
    @Override
    public synchronized void searchDoorLockKey(long l, String mac, OnSearchDoorLockKeyCallBack callBack) {
        Device lock = findDevice(l, mac);
        if (lock == null) {
            callBack.onFail(1, "设备不存在");
            return;
        }
        List<DoorLockKey> list = new ArrayList<>();
        for (DoorLockKey key : data.keys) {
            if (key.getDeviceId() == lock.getId()) {
                list.add(key);
            }
        }
        callBack.onSuccess(list);
    }

    /**
     * 只支持 1 修改标签
     */
    @Override
    public synchronized void editDoorLockKey(DoorLockKey doorLockKey, int type, OnControlCallBack onControlCallBack) {
        for (DoorLockKey key : data.keys) {
            if (key.getId() == doorLockKey.getId() && key.getDeviceId() == doorLockKey.getDeviceId()) {
                key.setLabel(doorLockKey.getLabel());
                onControlCallBack.onSuccess();
                return;
            }
        }
        onControlCallBack.onFail(1, "钥匙不存在");
    }

    // ================================= 网关

    @Override
    public synchronized void getGatewayInfo(OnGetGatewayInfoCallBack onGetGatewayInfoCallBack) {
        onGetGatewayInfoCallBack.onSuccess(data.machine);
    }

    @Override
    public synchronized void setGateway(GatewaySettingBean setting, OnControlCallBack onControlCallBack) {
        data.machine.setExtensionGateway(setting.isExtensionGateway());
        data.machine.setSmartHomeRoomNumber(setting.getSmartHomeRoomNumber());
        onControlCallBack.onSuccess();
    }

    @Override
    public void searchWater(SocketWaterData socketWaterData, OnSearchWaterDataCallBack searchWaterDataCallBack) {
        searchWaterDataCallBack.onFail(1, "没有取水机");
    }

    /**
     * 替身不连外网，不下载；SDK 已先回复了成功
     */
    @Override
    public void downloadFile(Socket socket, DownloadFile downloadFile) {
    }

    // ================================= 客户端的上报与连接状态：替身不处理

    @Override
    public void machineDisconnected(Machine machine) {
    }

    @Override
    public void receivedPropertyChange(Socket socket, SocketPropertyList socketPropertyList) {
    }

    @Override
    public void receivedRoomChangeReport(Socket socket) {
    }

    @Override
    public void receivedDeviceChangeReport(Socket socket) {
    }

    @Override
    public void receivedSceneChangeReport(Socket socket) {
    }

    @Override
    public void receivedDeviceEventHappened(Socket socket, SocketEventList socketEventList) {
    }

    @Override
    public void receivedAlarmHappened(Socket socket, AlarmInfoBean alarmInfoBean) {
    }

    @Override
    public void receivedHeartBeat(Socket socket, Machine machine) {
    }
}
