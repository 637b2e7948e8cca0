/*
 * Receives each packet read from a socket, with that socket.
 */
package com.brirolor.libtcp.callback;

import java.net.Socket;

public interface TcpPackReceiver {
    //客户端接收
    public void onReceiverMsg(Socket socketClient, byte[] pack);
}
