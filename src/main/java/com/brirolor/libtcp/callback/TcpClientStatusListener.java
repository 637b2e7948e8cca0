/*
 * Notified when a client connects, with both ports, or hits a socket error.
 */
package com.brirolor.libtcp.callback;

public interface TcpClientStatusListener {
    void onSocketClientErr();

    void onConnected(String linkedServerIp, int linkedServerPort, int localBindPort);
}
