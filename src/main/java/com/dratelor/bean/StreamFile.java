/*
 * Describes one remote file listed from a streaming device: its path, its date text and a
 * one-letter recording kind. Fields are filled through setters and stay null or 0 until set.
 */
package com.dratelor.bean;

/**
 * 流媒体设备（IPC、猫眼）上的一个远程文件：录像或图片。
 */
public class StreamFile {
    private String filePath;
    private String fileDate;
    /** 录像类型：'A' 报警、'C' 抽帧、'D' 无连接、'M' 移动侦测、'N' 正常、'O' 一分钟报警、'T' 定时 */
    private char videoKind;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public char getVideoKind() {
        return videoKind;
    }

    public void setVideoKind(char videoKind) {
        this.videoKind = videoKind;
    }
}
