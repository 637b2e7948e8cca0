package com.brirolor.areasdk5000.udp;

import android.content.Context;

import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.callback.OnConfigureNetworkCallBack;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;

/**
 * UDP Socket，搜索设备，配置设备wifi
 */
public interface V2UdpClient {

    /**
     * The implementation keeps the application context derived from this one, not the object
     * passed in.
     */
    void setContext(Context context);

    /**
     * Replaces the listener given at construction. Later connect notifications go to the new one.
     */
    void setLinkNotifyListener(LinkNotifyListener linkNotifyListener);

    /**
     * Only reaches a receiver that already exists. start takes its own config, so calling this
     * before start changes nothing.
     */
    void setConfig(V2MachineConfig config);

    /**
     * 启动UDP Socket通讯
     */
    boolean start(V2MachineConfig config);

    /**
     * 关闭UDP Socket通讯
     */
    void stop();

    /**
     * Is the UDP Socket running?
     */
    boolean isRunning();

    /**
     * 搜索整个网段的设备
     * 并通过回调返回
     */
    void searchMachine(long delayTime, final OnSearchMachineCallBack onSearchGatewayCallBack);

    /**
     * 通知设备已连接服务器
     *
     * @param gatewayIp 当前连接的网关IP
     * @param mainPort  主服务的监听端口
     */
    void notifyConnect(Context context, String gatewayIp, int mainPort);

    /**
     * 通知设备断开服务器连接
     *
     * @param gatewayIp 当前连接的网关IP
     * @param mainPort  主服务的监听端口
     */
    void notifyDisconnect(Context context, String gatewayIp, int mainPort);

    /**
     * 配置网关WIFI网络
     *
     * @param wifiSsid WIFI SSID
     * @param psk      PSK
     */
    void configureGatewayNetwork(String wifiSsid, String psk, OnConfigureNetworkCallBack onConfigureNetworkCallBack);

    /**
     * 配置网关WIFI网络
     *
     * @param gatewayIp 网关的IP
     * @param wifiSsid  WIFI SSID
     * @param psk       PSK
     */
    void configureGatewayNetwork(String gatewayIp, String wifiSsid, String psk, OnConfigureNetworkCallBack onConfigureNetworkCallBack);
}
