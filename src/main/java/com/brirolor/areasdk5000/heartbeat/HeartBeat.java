/*
 * Callback that a heartbeat timer drives to send beats, report loss and record beat times.
 */
package com.brirolor.areasdk5000.heartbeat;

public interface HeartBeat {
    void sendHeartBeat();

    void lostHeartBeat();

    void saveLastHeatBeatTime(long lastHeatBeatTime);
}
