/*
 * Serves one accepted client connection on its own thread: it reads frames with the server's
 * ProtocolResolver and hands each one to the TcpPackReceiver. On any read error other than a
 * timeout it closes the stream and notifies the status listener. It then removes and closes the
 * socket through the shared TcpLinkManager, then clears mSocket, which ends the loop. The link
 * manager is shared with the server, so one client's failure only removes that client's entry.
 */
package com.brirolor.libtcp.receiver;

import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.link.TcpLinkManager;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.server.TcpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 读取 socket client 发过来的数据
 */
public class TcpServerReceiver implements Runnable {

    private static final String TAG = "TcpServerReceiver";

    private TcpServer mTcpServer;
    private Socket mSocket;
    private TcpLinkManager mTcpLinkManager;
    private TcpPackReceiver mTcpMsgResolver;

    private TcpServerStatusListener mTcpStatusListener;

    public TcpServerReceiver(Socket socket, TcpServer tcpServer, TcpPackReceiver messageReceiver
            , TcpLinkManager linkedSocketManager, TcpServerStatusListener tcpStatusListener) {

        this.mSocket = socket;
        this.mTcpServer = tcpServer;
        this.mTcpMsgResolver = messageReceiver;
        this.mTcpLinkManager = linkedSocketManager;
        this.mTcpStatusListener = tcpStatusListener;

        // Fields are assigned first, but a null server aborts construction, so run can use
        // mTcpServer freely.
        if (tcpServer == null) {
            throw new RuntimeException("TcpServer is null");
        }
    }

    @Override
    public void run() {

        if (mSocket == null) {
            return;
        }

        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(mSocket.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            // With no stream there is nothing to read; the listener is told and the socket is
            // removed from the link manager.
            socketErr(null);
        }

        if (dataInputStream == null) {
            return;
        }

        System.out.println(TAG + "  成功连接Tcp客户端：  " + mSocket.getInetAddress().getHostAddress() + ":" + mSocket.getPort());
        // Read once before looping, so one resolver handles this connection for its whole life.
        ProtocolResolver resolver = mTcpServer.getProtocolResolver();
        // isConnected remains true after the socket is closed, so the loop ends only when
        // socketErr nulls mSocket.
        while (checkRun()) {
            try {
                byte[] bytes = resolver.resolve(dataInputStream);

                if (bytes != null && mTcpMsgResolver != null) {
                    mTcpMsgResolver.onReceiverMsg(mSocket, bytes);
                }


            } catch (IOException e) {
                // Timeouts only mean no data arrived yet and keep the loop going; other
                // IOExceptions, such as a closed peer stream, tear the connection down.
                if (!(e instanceof SocketTimeoutException)) {
                    e.printStackTrace();
                    socketErr(dataInputStream);
                }
            }

        }

    }


    private void socketErr(DataInputStream dataInputStream) {

        if (dataInputStream != null) {
            try {
                dataInputStream.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        try{
            // The listener gets the failing socket before it is closed and removed, so it can
            // still read its address.
            if (mTcpStatusListener != null) {
                mTcpStatusListener.onSocketClientErr(mSocket);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Removes the socket by equality with the registered instance and closes it; this is the
        // only place this class closes the socket.
        mTcpLinkManager.disconnectSocket(mSocket);
        mSocket = null;
    }

    private boolean checkRun() {
        return mSocket != null && mSocket.isConnected();
    }

}
