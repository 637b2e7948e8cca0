/*
 * Contract for a TCP server that starts listening, tracks connected clients, sends bytes to one
 * client chosen by address and port, and stops.
 */
package com.brirolor.libtcp.server;

import com.brirolor.libtcp.resolver.ProtocolResolver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public interface TcpServer {
    ServerSocket getServerSocket();

    List<Socket> getLinkedClients();

    ProtocolResolver getProtocolResolver();

    void start() throws IOException;

    void start(int port) throws IOException;

    void stop();

    boolean isRunning();

    void sendData(String ip, int port, byte[] data) throws IOException;
}
