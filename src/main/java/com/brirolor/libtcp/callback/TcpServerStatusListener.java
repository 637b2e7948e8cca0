/*
 * Server-side notifications: server failure, a newly accepted client, and a failing client.
 */
package com.brirolor.libtcp.callback;

import java.net.Socket;

public interface TcpServerStatusListener {
    void onSocketServerErr();

    void onNewSocketConnected(Socket socketClient);

    void onSocketClientErr(Socket socketClient);
}
