package com.brirolor.areasdk5000.server;

import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.GatewaySettingBean;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.bean.SocketWaterData;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchWaterDataCallBack;

import java.net.Socket;
import java.util.List;

/**
 * 由上层实现的网关接口类——上层需要实现该接口，用于响应客户端的请求操作
 *
 */
public interface GatewayServer {

    /**
     * 控制设备多个属性
     *
     * @param list           list
     * @param onControlCallBack onControlCallBack
     */
    void controlMultiDevice(List<ControlDevice> list, OnControlCallBack onControlCallBack);

    /**
     * 更新主机属性(整型)
     *
     * @param setting         setting
     * @param onControlCallBack onControlCallBack
     */
    void setGateway(GatewaySettingBean setting, OnControlCallBack onControlCallBack);

    /**
     * 设置设备的id(建立映射关系)-（当前只考虑门锁和wifi插座）
     *
     * @param device          device
     * @param onControlCallBack onControlCallBack
     */
    void setDeviceId(Device device, OnControlCallBack onControlCallBack);

    /**
     * 获取主机属性
     *
     * @param onGetGatewayInfoCallBack onGetGatewayInfoCallBack
     */
    void getGatewayInfo(OnGetGatewayInfoCallBack onGetGatewayInfoCallBack);


    /**
     * 获取门锁秘钥列表
     *
     * @param l               房间id
     * @param mac             设备mac-可空
     * @param callBack        callBack
     */
    void searchDoorLockKey(long l, String mac, OnSearchDoorLockKeyCallBack callBack);

    /**
     * 添加，删除，更新门锁秘钥
     *
     * @param doorLockKey     doorLockKey
     * @param type            type
     * @param onControlCallBack onControlCallBack
     */
    void editDoorLockKey(DoorLockKey doorLockKey, int type, OnControlCallBack onControlCallBack);

    /**
     * 获取设备列表
     *
     * @param config          config
     * @param onSearchDeviceCallBack onSearchDeviceCallBack
     */
    void searchDeviceList(SearchDeviceConfig config, OnSearchDeviceCallBack onSearchDeviceCallBack);


    /**
     * 查询单个设备的详细信息
     *
     * @param l               id
     * @param cmd             cmd
     * @param callBack        callBack
     */
    void searchSingleDevice(long l, String cmd, OnSearchSingleDeviceCallBack callBack);
    /**
     * 编辑设备(更新设备名称，设备排序，房间排序，更新设备外观)
     *
     * @param device          device
     * @param type            type
     * @param onControlCallBack onControlCallBack
     */
    void editDevice(Device device, int type, OnControlCallBack onControlCallBack);

    /**
     * 获取用水信息
     *
     * @param socketWaterData socketWaterData
     * @param searchWaterDataCallBack searchWaterDataCallBack
     */
    void searchWater(SocketWaterData socketWaterData, OnSearchWaterDataCallBack searchWaterDataCallBack);

    /**
     * 控制设备的开关路数
     *
     * @param id              id
     * @param count           count
     * @param onControlCallBack onControlCallBack
     */
    void setDeviceCount(long id, int count, OnControlCallBack onControlCallBack);

    /**
     * 获取房间列表
     *
     * @param onSearchRoomCallBack onSearchRoomCallBack
     */
    void searchRoomList(OnSearchRoomCallBack onSearchRoomCallBack);

    /**
     * 编辑(添加，删除，更新)房间信息
     *
     * @param room            room
     * @param type            type
     * @param onControlCallBack onControlCallBack
     */
    void editRoom(Room room, int type, OnControlCallBack onControlCallBack);

    /**
     * 获取场景列表
     *
     * @param onSearchSceneCallBack onSearchSceneCallBack
     */
    void searchSceneList(OnSearchSceneCallBack onSearchSceneCallBack);

    /**
     * 编辑(添加，删除，更新)场景信息
     *
     * @param scene           scene
     * @param type            type
     * @param onControlCallBack onControlCallBack
     */
    void editScene(Scene scene, int type, OnControlCallBack onControlCallBack);

    /**
     * 控制场景
     *
     * @param l               场景id
     * @param onControlCallBack onControlCallBack
     */
    void controlScene(long l, OnControlCallBack onControlCallBack);

    /**
     * 排序场景
     *
     * @param list            list
     * @param onControlCallBack onControlCallBack
     */
    void sortScenes(List<SceneSorted> list, OnControlCallBack onControlCallBack);

    /**
     * 控制zigbee网络
     *
     * @param type            type
     * @param l               l
     * @param i               i
     * @param onControlCallBack onControlCallBack
     */
    void controlZigbeeNet(int type, long l, int i, OnControlCallBack onControlCallBack);

    /**
     * 获得房间下的设备mac
     *
     * @param room            room
     * @param onGetDevicesMacsCallBack onGetDevicesMacsCallBack
     */
    void getDevicesMacs(Room room, OnGetDevicesMacsCallBack onGetDevicesMacsCallBack);

    /**
     * 下载文件
     *
     * @param socket          socket
     * @param downloadFile    要下载的文件信息
     */
    void downloadFile(Socket socket, DownloadFile downloadFile);


    /**
     * 设备离线
     *
     * @param machine         machine
     */
    void machineDisconnected(Machine machine);

    /**
     * 控制设备
     *
     * @param controlDevice   controlDevice
     * @param onControlCallBack onControlCallBack
     */
    void controlDevice(ControlDevice controlDevice, OnControlCallBack onControlCallBack);

    /**
     * 将收到的属性变化上报给客户端
     * @param socket
     * @param socketPropertyList
     */
    void receivedPropertyChange(Socket socket, SocketPropertyList socketPropertyList);

    /**
     * 向客户端发送房间变化
     * @param socket
     */
    void receivedRoomChangeReport(Socket socket);

    /**
     * 向客户端发送设备变化
     * @param socket
     */
    void receivedDeviceChangeReport(Socket socket);

    /**
     * 向客户端发送场景变化
     * @param socket
     */
    void receivedSceneChangeReport(Socket socket);

    /**
     * 给客户端发送事件信息
     * @param socket
     * @param socketEventList
     */
    void receivedDeviceEventHappened(Socket socket, SocketEventList socketEventList);

    /**
     * 处理V2报警信息
     * @param socket
     * @param alarmInfoBean
     */
    void receivedAlarmHappened(Socket socket, AlarmInfoBean alarmInfoBean);

    /**
     * 接到心跳包
     * @param socket
     * @param machine
     */
    void receivedHeartBeat(Socket socket, Machine machine);
}
