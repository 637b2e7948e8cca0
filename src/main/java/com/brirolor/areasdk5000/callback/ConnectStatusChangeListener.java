/*
 * Told when a connection opens, with the peer's IP, and when it drops.
 */
package com.brirolor.areasdk5000.callback;

public interface ConnectStatusChangeListener {
    void onConnected(String ip);
    void onDisconnected();
}
