/*
 * Records one datagram actually sent: its destination address, port, payload and send time, each
 * set through its own setter.
 */
package com.brirolor.areasdk.udp;

import java.net.InetAddress;

/**
 * 真实发出的一个UDP包：目标地址、端口、内容和发出时间
 */
public class UdpRealSendData {

    private InetAddress address;

    private int port;

    private byte[] data;

    private long time;

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array alter this record.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
