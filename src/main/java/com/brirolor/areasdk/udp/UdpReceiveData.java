/*
 * Holds one received datagram's source address and port, fixed at construction, with a payload
 * that can be replaced later.
 */
package com.brirolor.areasdk.udp;

import java.net.InetAddress;

/**
 * 收到的一个UDP数据包：来源地址、端口和包内容
 */
public class UdpReceiveData {

    private final InetAddress address;

    private final int port;

    private byte[] data;

    public UdpReceiveData(InetAddress address, int port, byte[] data) {
        this.address = address;
        this.port = port;
        this.data = data;
    }

    public InetAddress getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Replaces the payload reference only. The address and port stay as constructed.
        this.data = data;
    }

    @Override
    public String toString() {
        // Shows the payload length instead of its bytes and prints 0 for a null payload.
        return "UdpReceiveData{" + address + ":" + port + ", length=" + (data == null ? 0 : data.length) + '}';
    }
}
