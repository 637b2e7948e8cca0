package com.brirolor.areasdk5000.udp;

import com.brirolor.areasdk5000.bean.Machine;

/**
 * UDP网关管理，或命名为 UDP回调通知
 */
public interface UdpMachineManager {

    /**
     * 搜索到的网关设备，只有在搜索网关的时候才调用
     */
    void addGateway(Machine machine);

    /**
     * 收到配置网关网络请求回复时的回调
     */
    void receivedConfigureGatewayNetworkBack(boolean success, Machine machine);

    /**
     * 收到成功连接通知时的回调
     */
    void onReceivedConnectNotify(String serverIp, int serverPort);
}
