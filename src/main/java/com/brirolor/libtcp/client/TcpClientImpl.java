/*
 * Implements the client by wiring a socket to helper objects on connect. connect asks
 * TcpClientSocketCreator for a socket, optionally binds a local port and connects on the calling
 * thread. It then hands the socket to a TcpClientReceiver run by TcpThreadManager for incoming
 * data, records the peer in TcpLinkManager and wraps the socket in the TcpSender that sendData
 * uses. Results go to both the per-call OnConnectCallBack and the long-lived
 * TcpClientStatusListener, and isConnected gates connect, disconnect and sendData.
 */
package com.brirolor.libtcp.client;

import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.create.TcpClientSocketCreator;
import com.brirolor.libtcp.link.TcpLinkManager;
import com.brirolor.libtcp.receiver.TcpClientReceiver;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.send.TcpSender;
import com.brirolor.libtcp.thread.TcpThreadManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClientImpl implements TcpClient {
    private final String TAG = getClass().getSimpleName();

    private ProtocolResolver protocolResolver;

    private Socket socketClient;
    private TcpPackReceiver mTcpMsgReceiver;

    private TcpLinkManager tcpLinkManager;
    private TcpSender tcpSender;
    private TcpClientStatusListener tcpClientStatusListener;

    public TcpClientImpl(TcpPackReceiver mTcpMsgReceiver, ProtocolResolver protocolResolver, TcpClientStatusListener tcpClientStatusListener) {
        this.protocolResolver = protocolResolver;
        this.mTcpMsgReceiver = mTcpMsgReceiver;
        this.tcpClientStatusListener = tcpClientStatusListener;
        // One link manager lives as long as this object and is shared with every receiver that
        // connect creates.
        tcpLinkManager = new TcpLinkManager();
    }


    @Override
    public synchronized Socket getSocketClient() {
        return socketClient;
    }


    @Override
    public String getConnectedServerIp() {
        return tcpLinkManager.getLinkedServerIp();
    }

    @Override
    public int getConnectedServerPort() {
        return tcpLinkManager.getLinkedServerPort();
    }


    @Override
    public ProtocolResolver getProtocolResolver() {
        return protocolResolver;
    }


    @Override
    public void connect(String serverIp, int serverPort, OnConnectCallBack onConnectCallBack) {
        connect(serverIp, serverPort, 0, onConnectCallBack);
    }

    // 如果无需设置绑定的端口 localBindPort 为0
    @Override
    public void connect(String serverIp, int serverPort, int localBindPort, OnConnectCallBack onConnectCallBack) {

        // Refuses a second connect while the current socket is open and connected; disconnect
        // first to reconnect.
        if (isConnected()) {
            onConnectCallBack.onFail("already connected");
            return;
        }

        socketClient = null;
        socketClient = (new TcpClientSocketCreator(this)).createServerClient();

        if (socketClient == null) {
            if (onConnectCallBack != null) {
                onConnectCallBack.onFail("connect fail: socketClient==null");
            }
            return;
        }

        if (localBindPort > 0) {
            try {
                // Binding has to happen before connect; if it fails, the error is only logged and
                // the connect still goes ahead on a port the system picks.
                socketClient.bind(new java.net.InetSocketAddress(localBindPort));
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(TAG + ": ERR, bind localPort " + localBindPort + " Fail");
            }
        }


        try {
            // No timeout is given, so this blocks the calling thread until the connection succeeds
            // or fails.
            socketClient.connect(new InetSocketAddress(serverIp, serverPort));
            System.out.println("connect " + serverIp + ":" + serverPort + "  success");

            TcpClientReceiver tcpClientReceiver = new TcpClientReceiver(socketClient, this, mTcpMsgReceiver,tcpLinkManager,
                    this.tcpClientStatusListener);
            // The receiver is handed to TcpThreadManager to run, so connect does not itself wait
            // for incoming data.
            TcpThreadManager.getInstance().addRun(tcpClientReceiver);  //在该线程中 receive

            tcpLinkManager.setLinkedServerData(serverIp, serverPort);

            tcpSender = new TcpSender(socketClient);

            if (null != this.tcpClientStatusListener) {
                // getLocalPort reports the bound port, which equals the requested localBindPort
                // only if the bind above succeeded.
                this.tcpClientStatusListener.onConnected(serverIp, serverPort, socketClient.getLocalPort());
            }

            if (onConnectCallBack != null) {
                onConnectCallBack.onSuccess(serverIp, serverPort);
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(TAG + ": ERR, connect " + serverIp + ":" + serverPort + " Fail");

            if (null != tcpClientStatusListener) {
                tcpClientStatusListener.onSocketClientErr();
            }

            if (onConnectCallBack != null) {
                onConnectCallBack.onFail("connect fail");
            }
        }

    }


    @Override
    public void disconnect() {
        if (isConnected()) {
            try {
                socketClient.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the fields makes isConnected false and leaves sendData with no sender until
            // the next connect.
            socketClient = null;
            tcpSender = null;
        }
    }


    @Override
    public synchronized boolean isConnected() {
        return (null != socketClient && !socketClient.isClosed() && socketClient.isConnected());
    }


    @Override
    public void sendData(byte[] pkg) throws IOException {

        // A send while disconnected returns without throwing, so callers cannot tell the data was
        // dropped.
        if (!isConnected()) {
            System.out.println(TAG + ": send Fail: socket not connect");
            return;
        }

        try {
            if (null != tcpSender) {
                tcpSender.send(pkg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(TAG + ": sendDataFail");
            throw new IOException(e);
        }
    }

}
