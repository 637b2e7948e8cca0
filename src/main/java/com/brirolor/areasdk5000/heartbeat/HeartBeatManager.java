/*
 * Drives a HeartBeat callback from a timer that fires at once and then every 30000 ms, asking it
 * to send a beat until the last saved beat time is more than 90000 ms old, after which each tick
 * reports loss instead. Callers save the time of each received beat. startHeatBeat resets that
 * time to 0, which the check treats as no beat yet, so loss cannot be reported before a first
 * save.
 */
package com.brirolor.areasdk5000.heartbeat;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatManager {
    private final String TAG = getClass().getSimpleName();
    private static final long HEAT_BEAT_TIME = 30000L;
    private static final long HEAT_BEAT_LOST_COUNT = 3;
    private HeartBeat heartBeat;
    private Timer heatBeatTimer;
    /**
     * Volatile because the timer thread reads it while other threads write it through
     * saveLastHeatBeatTime.
     */
    private volatile long lastHeatBeatTime;

    public HeartBeatManager(HeartBeat heartBeat) {
        this.heartBeat = heartBeat;
    }

    /**
     * 开始计时心跳
     */
    public void startHeatBeat() {
        stopHeatBeat();
        saveLastHeatBeatTime(0l);
        heatBeatTimer = new Timer();
        heatBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer keeps running after loss, so lostHeartBeat repeats on every tick until
                // stopHeatBeat is called or a newer time is saved.
                if (lastHeatBeatTime != 0 && System.currentTimeMillis() - lastHeatBeatTime > (HEAT_BEAT_TIME * HEAT_BEAT_LOST_COUNT)) {//连续3次没有接受到消息
                    //断开连接
                    Log.d(TAG, "run: 已经丢失心跳了");
                    heartBeat.lostHeartBeat();
                } else {
                    heartBeat.sendHeartBeat();
                }
            }
        }, 0, HEAT_BEAT_TIME);
    }

    /**
     * 停止心跳计时
     */
    public void stopHeatBeat() {
        if (heatBeatTimer != null) {
            heatBeatTimer.cancel();
            heatBeatTimer = null;
        }
    }


    /**
     * 储存上次心跳时间
     */
    public void saveLastHeatBeatTime(long lastHeatBeatTime) {
        Log.d(TAG, this + " saveLastHeatBeatTime: " + lastHeatBeatTime);
        this.lastHeatBeatTime = lastHeatBeatTime;
    }
}
