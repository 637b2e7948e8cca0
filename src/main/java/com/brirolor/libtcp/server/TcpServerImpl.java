/*
 * Runs a blocking accept loop. Each accepted client is registered with a TcpLinkManager, reported
 * to the status listener and handed to a TcpServerReceiver that TcpThreadManager runs. The same
 * link manager holds the client list that getLinkedClients, sendData and stop use. start keeps its
 * calling thread inside the loop until stop closes the server socket, so stop has to come from
 * another thread.
 */
package com.brirolor.libtcp.server;

import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.create.TcpServerSocketCreator;
import com.brirolor.libtcp.link.TcpLinkManager;
import com.brirolor.libtcp.receiver.TcpServerReceiver;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.send.TcpSender;
import com.brirolor.libtcp.thread.TcpThreadManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TcpServerImpl implements TcpServer {
    private ServerSocket serverSocket;
    /**
     * Set in start and cleared in stop; isRunning() also requires an open server socket.
     */
    private boolean isRunning;
    private ProtocolResolver protocolResolver;
    private TcpLinkManager tcpLinkManager;
    /**
     * 监听收到消息
     */
    private TcpPackReceiver mTcpMsgReceiver;
    /**
     * 连接状态监听
     */
    private TcpServerStatusListener tcpStatusListener;
    private final String TAG = getClass().getSimpleName();

    public TcpServerImpl(TcpPackReceiver mTcpMsgReceiver,
                         ProtocolResolver protocolResolver,
                         TcpServerStatusListener statusListener) {
        this.protocolResolver = protocolResolver;
        this.mTcpMsgReceiver = mTcpMsgReceiver;
        this.tcpStatusListener = statusListener;
        // One link manager for the server's whole life, shared with every receiver created in
        // start.
        tcpLinkManager = new TcpLinkManager();
    }

    @Override
    public ServerSocket getServerSocket() {
        return serverSocket;
    }

    @Override
    public List<Socket> getLinkedClients() {
        return tcpLinkManager.getLinkedSocketList();
    }

    @Override
    public ProtocolResolver getProtocolResolver() {
        return protocolResolver;
    }

    @Override
    public void start() throws IOException {
        // Passes port 0 to the creator; the port actually bound is printed from getLocalPort.
        start(0);
    }

    @Override
    public void start(int port) throws IOException {
        TcpServerSocketCreator creator = new TcpServerSocketCreator(this);
        try {
            // If the creator fails, the outer catch notifies onSocketServerErr and rethrows the
            // error wrapped in a new IOException.
            serverSocket = creator.createServerClient(port);
            isRunning = true;
            System.out.println("Tcp SocketServer已启动... 端口:" + serverSocket.getLocalPort());

            while (isRunning()) {
                try {
                    // Blocks until a client connects. When stop closes the server socket, accept
                    // throws, the inner catch prints it and the loop then sees isRunning() false.
                    Socket socket = serverSocket.accept();
                    // Registered before the receiver starts, so sendData can reach the new client
                    // right away.
                    tcpLinkManager.addLinkedSocket(socket);

                    if (tcpStatusListener != null) {
                        tcpStatusListener.onNewSocketConnected(socket);
                    }
                    //处理输入输出
                    TcpServerReceiver receiver = new TcpServerReceiver(socket, this, mTcpMsgReceiver, tcpLinkManager, tcpStatusListener);
                    TcpThreadManager.getInstance().addRun(receiver);
                } catch (IOException e) {
                    // A failed accept skips that client but keeps the loop running.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (tcpStatusListener != null) {
                tcpStatusListener.onSocketServerErr();
            }
            throw new IOException(e);
        }
    }

    @Override
    public void stop() {
        // Cleared first, so the accept loop exits once the close below unblocks it.
        isRunning = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
        // Closes every tracked client by iterating a copy, so the manager's own list is not walked
        // while sockets close.
        for (Socket socket : new ArrayList<>(tcpLinkManager.getLinkedSocketList())) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendData(String ip, int port, byte[] data) throws IOException {
        // Looks up the connected client by address and port; null means no match.
        Socket socket = tcpLinkManager.getLinkedSocketClient(ip, port);
        if (socket != null) {
            TcpSender sender = new TcpSender(socket);
            try {
                sender.send(data);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(TAG + ": sendDataFail");
                // A failed send drops the client from the link manager before the error is
                // rethrown wrapped.
                tcpLinkManager.disconnectSocket(socket);
                throw new IOException(e);
            }
        } else {
            // An unknown peer is only reported; the caller gets no exception.
            System.out.println(TAG + ": send Fail: " + ip + ":" + port + "  not connect");
        }
    }

    @Override
    public boolean isRunning() {
        if (isRunning && serverSocket != null && !serverSocket.isClosed())
            return true;
        return false;
    }
}
