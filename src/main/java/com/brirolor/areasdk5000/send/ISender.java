/*
 * Common send entry point shared by the client and server senders.
 */
package com.brirolor.areasdk5000.send;

/**
 * 发送消息接口
 *
 */
public interface ISender {
    void sendTcpMsg(String ip, int port, int packId, byte[] data);
}
