package com.brirolor.areasdk5000.callback;

/**
 * 自动连接网关时收到连接通知监听
 */
public interface LinkNotifyListener {
    /**
     * Receives the IP the notice came from, along with an index.
     */
    void onReceivedConnectNotify(String ip, int index);
}
