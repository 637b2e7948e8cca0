/*
 * Writes raw bytes to a socket, fetching its output stream on first use and reusing it for later
 * sends through the same sender.
 */
package com.brirolor.libtcp.send;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class TcpSender {
    private final String TAG = getClass().getSimpleName();
    private Socket socket;
    private OutputStream outputStream;

    public TcpSender(Socket socket) {
        this.socket = socket;
    }

    public void send(byte[] data) throws IOException {
        System.out.println(TAG + ": sendData，data.length = " + data.length);

        // A null or closed socket only prints a message; no exception reaches the caller.
        if (socket != null && !socket.isClosed()) {
            if (outputStream == null) {
                outputStream = socket.getOutputStream();
            }
            // The whole array is written before flushing; an IOException from either call
            // propagates to the caller.
            outputStream.write(data);
            outputStream.flush();
            outputStream.flush();
        } else {
            System.out.println(TAG + ": send Fail: socket err");
        }

    }

}
