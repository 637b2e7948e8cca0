/*
 * Sends UDP datagrams from a DatagramSocket supplied by the caller, always on a
 * GlobalThreadManager thread whatever thread calls it. The byte-array overload resolves the host
 * and sends the datagram inside the queued task. The second overload first encodes packId, cmd and
 * content with SocketPackContentUtil.command and then delegates. The socket stays owned by the
 * caller and is never closed here.
 */
package com.brirolor.areasdk5000.send;

import android.util.Log;

import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 *
 * 用于发送UDP数据包
 */
public class UdpSender {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * 发送udp消息
     *
     * @param socket udp socket
     * @param ip ip
     * @param port 端口
     * @param data 数据
     */
    public void sendUdpMsg(final DatagramSocket socket, final String ip, final int port, final byte[] data) {
        if (data != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Resolution runs on the worker thread because getByName may do a DNS
                        // lookup; an unknown host throws UnknownHostException, a subclass of
                        // IOException, and ends in the catch below.
                        InetAddress address = InetAddress.getByName(ip);
                        DatagramPacket datagramPacket = new DatagramPacket(data, data.length, address, port);
                        Log.d(TAG, "sendUdpMsg to " + ip + ":" + port);
                        // The socket is checked only after the address resolves; a null or closed
                        // socket gives a warning, not an exception.
                        if (socket != null && !socket.isClosed()) {
                            socket.send(datagramPacket);
                        } else {
                            Log.w(TAG, "sendUdpMsg fail: socket is null or closed");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            GlobalThreadManager.getInstance().addRun(runnable);
        }
    }


    /**
     * 发送udp消息
     *
     * @param socket udp socket
     * @param ip ip
     * @param port 端口
     * @param packId 包ID
     * @param cmd 指令号
     * @param content json的内容
     */
    public void sendUdpMsg(final DatagramSocket socket, final String ip, final int port, int packId, int cmd, String content) {
        byte[] data = SocketPackContentUtil.command(packId, cmd, content);
        sendUdpMsg(socket, ip, port, data);
    }
}
