/*
 * Hands out the single client Socket a TcpClient may own: a new unconnected Socket while the
 * client has none, otherwise a printed message and null.
 */
package com.brirolor.libtcp.create;

import com.brirolor.libtcp.client.TcpClient;

import java.net.Socket;

public class TcpClientSocketCreator {

    private TcpClient tcpClient;

    public TcpClientSocketCreator(TcpClient tcpClient) {
        this.tcpClient = tcpClient;
    }

    public Socket createServerClient() {
        // A non-null socket on the client means one was already made, so the caller must handle a
        // null return instead of a second Socket.
        if (tcpClient.getSocketClient() != null) {
            System.out.println("createServerClient fail: 一个TcpClient只能创建一个Socket");
            return null;
        }

        return new Socket();
    }
}
