package com.brirolor.areasdk5000.callback;

/**
 * 自动连接网关时收到连接通知监听
 */
public interface LinkNotifyListener {
    /**
     * Receives the IP and port of the server that the notice asks to connect to.
     */
    void onReceivedConnectNotify(String ip, int port);
}
