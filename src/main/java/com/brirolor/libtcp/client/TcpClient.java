/*
 * Contract for a TCP client that connects to one server, reports the outcome through a callback,
 * sends raw bytes and exposes its socket, peer address and protocol resolver.
 */
package com.brirolor.libtcp.client;

import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.resolver.ProtocolResolver;

import java.io.IOException;
import java.net.Socket;

public interface TcpClient {

    Socket getSocketClient();


    String getConnectedServerIp();

    int getConnectedServerPort();


    ProtocolResolver getProtocolResolver();

    void connect(String serverIp, int serverPort, OnConnectCallBack onConnectCallBack);   //输入目标 Ip

    // 如果无需设置绑定的端口 localBindPort 为0
    void connect(String serverIp, int serverPort, int localBindPort, OnConnectCallBack onConnectCallBack);


    void disconnect();

    boolean isConnected();

    void sendData(byte[] pkg) throws IOException;
}
