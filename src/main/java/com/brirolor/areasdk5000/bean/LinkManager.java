/*
 * Carries one UDP link notice: an operation code plus the server's IP address and port.
 */
package com.brirolor.areasdk5000.bean;

/**
 * UDP 链接通知：operation 1 接入、2 断开，以及服务端的 IP 与端口
 */
public class LinkManager {
    /**
     * Any int is accepted, and nothing here rejects values other than 1 and 2.
     */
    private int operation;
    private String serverIp;
    /**
     * Kept apart from serverIp as a plain int, with no 0..65535 range check.
     */
    private int serverPort;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
