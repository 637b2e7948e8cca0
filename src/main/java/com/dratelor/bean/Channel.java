/*
 * Holds one channel of a Device together with its playback window and the flags a player page
 * toggles: connection, pause, voice talk and patrol state. Device creates these objects, and each
 * keeps a reference to its owner for device-wide fields such as the device type.
 */
package com.dratelor.bean;

/**
 * 设备的一个通道，及它在播放窗口上的状态。
 */
public class Channel {
    private Device parent;
    /** 播放窗口下标 */
    private int index;
    /** 通道号，从 1 起 */
    private int channel;
    /**
     * Set on a successful connect or a status callback and cleared on disconnect; the player
     * checks it to choose between reconnecting and resuming.
     */
    private boolean connected;
    /**
     * Set while the player page is in the background, so a recreated surface resumes the video
     * instead of reconnecting.
     */
    private boolean paused;
    private int streamIndex;
    /** 单向对讲（只听不说） */
    private boolean singleVoice;
    private boolean voiceCalling;
    /** 云台自动巡航中 */
    private boolean auto;

    public Channel(Device parent, int index, int channel) {
        this.parent = parent;
        this.index = index;
        this.channel = channel;
    }

    public Device getParent() {
        return parent;
    }

    public int getIndex() {
        return index;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public boolean isSingleVoice() {
        return singleVoice;
    }

    public void setSingleVoice(boolean singleVoice) {
        this.singleVoice = singleVoice;
    }

    public boolean isVoiceCalling() {
        return voiceCalling;
    }

    public void setVoiceCalling(boolean voiceCalling) {
        this.voiceCalling = voiceCalling;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
