/*
 * Reads frames from a client socket on its own thread, turning the stream into byte arrays with
 * the client's ProtocolResolver and passing each one to the TcpPackReceiver. It loops until a read
 * error other than a timeout occurs. The error path closes the stream and socket, notifies the
 * status listener, and clears the link manager's server address. Clearing mSocket is what ends the
 * read loop.
 */
package com.brirolor.libtcp.receiver;

import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.client.TcpClient;
import com.brirolor.libtcp.link.TcpLinkManager;
import com.brirolor.libtcp.resolver.ProtocolResolver;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpClientReceiver implements Runnable {

    private static final String TAG = "TcpClientReceiver";

    private TcpLinkManager mTcpLinkManager;
    private TcpClient mTcpClient;
    private Socket mSocket;
    private TcpPackReceiver mTcpMsgResolver;
    private TcpClientStatusListener tcpStatusListener;

    public TcpClientReceiver(Socket socket, TcpClient tcpClient, TcpPackReceiver messageReceiver
            , TcpLinkManager linkedSocketManager, TcpClientStatusListener tcpStatusListener) {
        this.mSocket = socket;
        this.mTcpClient = tcpClient;
        this.mTcpMsgResolver = messageReceiver;
        this.tcpStatusListener = tcpStatusListener;
        this.mTcpLinkManager = linkedSocketManager;

        // The fields are assigned before this check, but a null client still fails construction,
        // so run can call getProtocolResolver without a null check.
        if (tcpClient == null) {
            throw new RuntimeException("TcpClient is null");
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
            // Null is passed because no stream exists yet; the socket is still closed and the
            // listener notified.
            socketErr(null);
        }

        if (dataInputStream == null) {
            return;
        }
        // Fetched once, so swapping the client's resolver has no effect on a loop already running.
        ProtocolResolver resolver = mTcpClient.getProtocolResolver();
        // Socket.isConnected stays true after close, so the loop actually stops when socketErr
        // sets mSocket to null.
        while (checkRun()) {
            try {
                byte[] bytes = resolver.resolve(dataInputStream);

                // A null result from the resolver means no frame this round and is skipped; frames
                // are dropped when no receiver is set.
                if (bytes != null && mTcpMsgResolver != null) {
                    mTcpMsgResolver.onReceiverMsg(mSocket, bytes);
                }

            } catch (IOException e) {
                // Read timeouts are expected when a socket timeout is set; they are ignored and
                // the loop reads again.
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

        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            // The listener fires only while mSocket is non-null, and mSocket is then cleared, so
            // repeated calls notify once.
            if (tcpStatusListener != null) {
                tcpStatusListener.onSocketClientErr();
            }
            mSocket = null;
        }
        // Runs even when the socket was already null, so the linked server IP and port always end
        // up as null and 0 after an error.
        mTcpLinkManager.setLinkedServerData(null, 0);

    }

    private boolean checkRun() {
        return mSocket != null && mSocket.isConnected();
    }


}
