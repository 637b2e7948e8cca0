/*
 * Single shared entry point that builds TCP servers and clients from a packet receiver, a protocol
 * resolver and a status listener. It holds no state: each create call returns a new independent
 * instance, and the constructor is private so getInstance is the only way in.
 */
package com.brirolor.libtcp.manager;

import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.client.TcpClient;
import com.brirolor.libtcp.client.TcpClientImpl;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.server.TcpServer;
import com.brirolor.libtcp.server.TcpServerImpl;

/**
 * TCP核心类，负责创建服务端和客户端
 */
public class TcpManager {

    private TcpManager() {
    }

    public static TcpManager getInstance() {
        // Holder is loaded and INSTANCE built on the first getInstance call; class initialization
        // makes this happen once even with concurrent callers.
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final TcpManager INSTANCE = new TcpManager();
    }

    /**
     * 创建TCP服务端
     * @param tcpPackReceiver 接收数据回调
     * @param protocolResolver 解析数据的规则
     * @param tcpStatusListener 状态回调
     * @return TcpServer
     */
    public TcpServer createServer(TcpPackReceiver tcpPackReceiver, ProtocolResolver protocolResolver, TcpServerStatusListener tcpStatusListener) {
        // No caching: each call returns a new server, so calling it twice gives two servers.
        return new TcpServerImpl(tcpPackReceiver, protocolResolver, tcpStatusListener);
    }

    /**
     * 创建TCP客户端
     * @param tcpPackReceiver 接收数据回调
     * @param protocolResolver 解析数据的规则
     * @param tcpStatusListener 状态回调
     * @return TcpClient
     */
    public TcpClient createClient(TcpPackReceiver tcpPackReceiver, ProtocolResolver protocolResolver, TcpClientStatusListener tcpStatusListener) {
        return new TcpClientImpl(tcpPackReceiver, protocolResolver, tcpStatusListener);
    }
}
