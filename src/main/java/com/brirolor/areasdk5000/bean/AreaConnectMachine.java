/*
 * Bundles a connected machine with its socket and the time of its last heartbeat, which the
 * constructor stores as a boxed Long.
 */
package com.brirolor.areasdk5000.bean;

import java.net.Socket;

public class AreaConnectMachine {
    public Long lastHeartBeatTime;
    public Socket socket;
    public Machine machine;

    public AreaConnectMachine(long lastHeartBeatTime, Machine machine, Socket socket) {
        this.lastHeartBeatTime = lastHeartBeatTime;
        this.machine = machine;
        this.socket = socket;
    }
}
