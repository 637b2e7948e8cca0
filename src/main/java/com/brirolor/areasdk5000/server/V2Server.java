package com.brirolor.areasdk5000.server;

import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ChangeBean;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketProperty;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;

import java.util.List;

/**
 * 该类用于执行V2 socket服务相关操作——对外主要接口
 *
 */
public interface V2Server {
    /**
     * start socket server
     */
    void start();

    /**
     * start socket server
     *
     * @param port
     */
    void start(int port);

    /**
     * stop socket server
     */
    void stop();

    /**
     * 返回服务端口
     *
     * @return
     */
    int getPort();

    /**
     * 搜索指定的网关
     *
     * @param ip                 ip
     * @param port               port
     * @param onSearchRoomCallBack onSearchRoomCallBack
     */
    void searchRoom(String ip, int port, OnSearchRoomCallBack onSearchRoomCallBack);

    /**
     * 搜索指定的网关的设备
     *
     * @param ip          ip
     * @param port        port
     * @param config      config
     * @param callBack    callBack
     */
    void searchDevice(String ip,int port,SearchDeviceConfig config, OnSearchDeviceCallBack callBack);

    /**
     * 控制设备
     * @param ip
     * @param port
     * @param deviceId
     * @param propertyName
     * @param value
     * @param controlCallBack
     */
    void controlDevice(String ip,int port,long deviceId,String propertyName,String value,OnControlCallBack controlCallBack);


    /**
     * 设置Socket服务的配置
     *
     * @param magicSocketServerConfig magicSocketServerConfig
     */
    void setConfig(V2MachineConfig magicSocketServerConfig);

    /**
     * 上报设备发生的事件信息
     * @param socketEventList
     */
    void reportEventHappenToClients(SocketEventList socketEventList);

    /**
     * 上报设备变化给客户端
     * @param changeBeanList
     */
    void reportDeviceChangeToClients(List<ChangeBean> changeBeanList);

    /**
     * 上报房间变化给客户端
     * @param changeBeanList
     */
    void reportRoomChangeToClients(List<ChangeBean> changeBeanList);

    /**
     * 上报场景变化给客户端
     * @param changeBeanList
     */
    void reportSceneChangeToClients(List<ChangeBean> changeBeanList);

    /**
     * 上报V2发生的告警信息给客户端
     * @param alarmInfoBean
     */
    void reportAlarmInfoToClients(AlarmInfoBean alarmInfoBean);

    /**
     * 上报场景执行告警信息给客户端
     * @param sceneId
     */
    void reportSceneExecutedToClients(long sceneId);

    /**
     * 设备注册
     * @param device
     */
    void reportDeviceRegistedToClients(Device device);



    /**
     * 上报属性变化给客户端
     * @param deviceId
     * @param socketPropertyList
     */
    void reportPropertyChangeToClients(long deviceId,List<SocketProperty> socketPropertyList);

    /**
     * 返回上线的设备列表
     * @return
     */
    List<Machine> getAliveMachineList();

    /**
     * 是否在运行
     * @return
     */
    boolean isRunning();
}
