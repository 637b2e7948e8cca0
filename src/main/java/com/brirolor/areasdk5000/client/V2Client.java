package com.brirolor.areasdk5000.client;

import com.brirolor.areasdk5000.bean.ChangeBean;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketProperty;
import com.brirolor.areasdk5000.callback.OnAlarmReportListener;
import com.brirolor.areasdk5000.callback.OnChangeListener;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnDeviceEventReportListener;
import com.brirolor.areasdk5000.callback.OnDeviceRegistedListener;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnPropertyChangeReportListener;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;

import java.util.List;

/**
 * V2智能家居接口
 */
public interface V2Client {


    /**
     * 是否网关
     *
     * @param isGateway     是否网关
     * @param rootDirectory 网关根目录   非网关可不填
     * @param onControlCallBack callBack
     */
    void setGateway(boolean isGateway, String rootDirectory, OnControlCallBack onControlCallBack);

    /**
     * The config passed here can only come from V2MachineConfig.SocketConfigBuilder.build(),
     * because the V2MachineConfig constructor is private. By the time it gets here, the heartbeat
     * interval and the lost-heartbeat count are always positive: build() replaces zero or negative
     * values with 30000 ms and 3. autoConnectTime stays 0 unless the builder's
     * isDisconnectAutoConnect was called, and V2MachineConfig has no setter for it. The
     * one-argument builder overload sets it to 60000 ms. Other fields that were never set on the
     * builder keep the Java defaults: null strings, false flags, port 0 and a null gateway server.
     */
    void setConfig(V2MachineConfig config);

    /**
     * 连接socket服务器
     */
    void connect(String host, int port, OnConnectCallBack connectCallBack);

    /**
     * 断开连接，是否不重连服务器
     *
     * @param isClosed 是否不重连服务器
     */
    void disconnect(boolean isClosed);

    /**
     * 断开连接，且不重连服务器
     */
    void disconnect();

    /**
     * 判断当前是否已经连接服务器
     *
     * @return true  已连接服务器
     */
    boolean isConnected();

    /**
     * socket 连接最后连接的服务器
     *
     * @param timeOut            多久后超时连接
     */
    void checkAutoConnectLastServer(long timeOut, OnConnectCallBack onConnectCallBack);

    /**
     * 设置设备注册监听器
     *
     * @param deviceRegistedListener 设备注册监听器
     */
    void setDeviceRegistedListener(OnDeviceRegistedListener deviceRegistedListener);

    /**
     * 添加设备属性变化监听
     *
     * @param notifyListener 设备属性变化监听
     */
    void addOnPropertyChangeReportListener(OnPropertyChangeReportListener notifyListener);

    /**
     * 移除设备属性变化监听
     *
     * @param notifyListener 设备属性变化监听
     */
    void removeOnPropertyChangeReportListener(OnPropertyChangeReportListener notifyListener);

    /**
     * 设置设备事件触发监听器
     *
     * @param deviceEventReportListener 设备事件触发监听器
     */
    void setOnDeviceEventReportListener(OnDeviceEventReportListener deviceEventReportListener);

    /**
     * 设置报警触发监听
     *
     * @param alarmReportListener 报警触发监听
     */
    void setOnAlarmReportListener(OnAlarmReportListener alarmReportListener);

    // =================================场景

    /**
     * 设置场景变化(修改，删除，添加)相关监听
     *
     * @param onChangeListener 接收列表改变的跟当前列表的变化项
     */
    void setOnSceneChangeListener(OnChangeListener onChangeListener);


    /**
     * 查询场景列表
     *
     * @param onSearchSceneCallBack 返回List<Scene>
     */
    void searchScene(OnSearchSceneCallBack onSearchSceneCallBack);

    /**
     * 场景编辑
     *
     * @param scene               场景实体
     * @param operate             操作
     * @param onControlCallBack 操作回调
     */
    void editScene(Scene scene, int operate, OnControlCallBack onControlCallBack);

    /**
     * 场景排序
     *
     * @param scenes              场景集合
     * @param onControlCallBack 操作回调
     */
    void sortScenes(List<SceneSorted> scenes, OnControlCallBack onControlCallBack);

    /**
     * 控制场景
     *
     * @param sceneId             场景编号
     * @param onControlCallBack 设置回调
     */
    void controlScene(int sceneId, OnControlCallBack onControlCallBack);

    // =================================设备

    /**
     * 设置设备变化(修改，删除，添加)相关监听
     * 包含设备属于变化等
     *
     * @param onChangeListener 接收列表改变的跟当前列表的变化项
     */
    void setOnDeviceChangeListener(OnChangeListener onChangeListener);

    /**
     * 查询所有设备
     *
     * @param onSearchDeviceCallBack 返回List<Device>
     */
    void searchDevice(SearchDeviceConfig config, OnSearchDeviceCallBack onSearchDeviceCallBack);

    /**
     * 修改设备属性值
     *
     * @param deviceId                 设备ID
     * @param key                      属性key
     * @param value                    属性值
     * @param onControlCallBack 控制结果回调
     */
    void controlDevice(long deviceId, String key, String value, OnControlCallBack onControlCallBack);

    /**
     * 添加、修改、删除 设备
     *
     * @param device              设备对象
     * @param operate             操作
     * @param onControlCallBack 回调
     */
    void editDevice(Device device, int operate, OnControlCallBack onControlCallBack);

    /**
     * 查询单个设备信息
     *
     * @param deviceId 设备ID
     */
    void searchSingleDevice(String deviceId, OnSearchSingleDeviceCallBack onSearchSingleDeviceCallBack);

    /***
     * 按sn查询单个设备信息
     */
    void searchSingleDevice(long sn, OnSearchSingleDeviceCallBack onSearchSingleDeviceCallBack);

    /**
     * 设置设备计数
     *
     * @param deviceId             指定的设备ID
     * @param count                设置的数量
     * @param onControlCallBack 回调
     */
    void setDeviceCount(long deviceId, int count, OnControlCallBack onControlCallBack);


    /**
     * 设置设备ID
     *
     * @param oldDeviceId         原设备ID
     * @param newDeviceId         修改后的设备ID
     * @param onControlCallBack 回调
     */
    void setDeviceId(long oldDeviceId, String newDeviceId, OnControlCallBack onControlCallBack);

    // ====================================房间

    /**
     * 设置房间变化监听
     *
     * @param onRoomChangeListener 房间变化监听
     */
    void setOnRoomChangeListener(OnChangeListener onRoomChangeListener);

    /**
     * 查询所有房间
     *
     * @param onSearchRoomCallBack 返回List<Room>
     */
    void searchRoom(OnSearchRoomCallBack onSearchRoomCallBack);

    /**
     * 房间操作
     *
     * @param room                房间
     * @param operate             操作
     * @param onControlCallBack 回调
     */
    void editRoom(Room room, int operate, OnControlCallBack onControlCallBack);

    // =================================文件下载

    /**
     * 下载文件
     *
     * @param downloadFile         下载文件信息
     * @param onControlCallBack 回调
     */
    void downloadFile(DownloadFile downloadFile, OnControlCallBack onControlCallBack);

    // =================================门锁密码

    /**
     * 查询门锁密码
     */
    void searchDoorLockKey(long deviceId, OnSearchDoorLockKeyCallBack onSearchDoorLockKeyCallBack);

    /**
     * 编辑门锁密码标签
     *
     * @param doorLockKey             门锁密码
     * @param operate                 操作
     * @param onControlCallBack     回调
     */
    void editDoorLockKeyLabel(DoorLockKey doorLockKey, int operate, OnControlCallBack onControlCallBack);

    // =================================zigbee

    /**
     * 开启或关闭zigbee
     *
     * @param operate             操作
     * @param timeOut             开启zigbee的时间
     * @param onControlCallBack 回调
     */
    void operateZigbeeStatus(int operate, long timeOut, OnControlCallBack onControlCallBack);

    /**
     * 上传事件触发记录和抓取信息
     *
     * @param socketEventList 事件触发记录和抓取信息
     */
    void reportEventHappenToClients(SocketEventList socketEventList);

    /**
     * 上传智能设备属性变化信息
     *
     * @param deviceId         智能设备ID
     * @param socketProperties 属性变化信息
     */
    void reportPropertyChangeToClients(long deviceId, List<SocketProperty> socketProperties);

    /**
     * 上传房间变化
     *
     * @param changeList 改变房间列表
     */
    void reportRoomChange(List<ChangeBean> changeList);

    /**
     * 上传智能设备变化
     *
     * @param changeList 改变智能设备列表
     */
    void reportDeviceChange(List<ChangeBean> changeList);

    /**
     * 上传场景变化
     *
     * @param changeList 变化场景列表
     */
    void reportSceneChange(List<ChangeBean> changeList);

    /**
     * 获取网关下设备的MAC
     */
    void getDevicesMacs(long gatewayId, OnGetDevicesMacsCallBack onGetDevicesMacsCallBack);

    /**
     * 获取网关参数
     */
    void getGatewayInfo(OnGetGatewayInfoCallBack onGetGatewayInfoCallBack);


    /**
     * 设置socket 监听变化状态
     */
    void setConnectStatusChangeListener(TcpClientStatusListener statusChangeListener);

    /**
     * 当前连接的服务器IP
     */
    String getConnectServerIp();

    /**
     * 当前连接的服务器端口
     */
    int getConnectServerPort();

}
