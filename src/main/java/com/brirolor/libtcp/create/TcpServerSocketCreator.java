/*
 * Opens the single listening ServerSocket a TcpServer may own on the given port, and refuses a
 * second one by throwing instead of returning null.
 */
package com.brirolor.libtcp.create;

import com.brirolor.libtcp.server.TcpServer;

import java.io.IOException;
import java.net.ServerSocket;

public class TcpServerSocketCreator {

    private TcpServer tcpServer;

    public TcpServerSocketCreator(TcpServer tcpServer) {
        this.tcpServer = tcpServer;
    }

    public ServerSocket createServerClient(int port) throws IOException {
        // The duplicate check happens before binding, so a second call never opens or binds
        // another port.
        if (tcpServer.getServerSocket() != null) {
            throw  new RuntimeException("一个TcpServer只能创建一个ServerSocket");
        }

        // Binding can throw IOException, for example when the port is taken; that is passed up to
        // the caller unchanged.
        return new ServerSocket(port);
    }
}
