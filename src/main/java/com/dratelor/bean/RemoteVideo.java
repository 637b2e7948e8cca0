package com.dratelor.bean;

/**
 * 云视通设备上的一段远程录像。
 */
public class RemoteVideo {
    /** 开始时间，如 "08:30:00" */
    public String startTime;
    /** 录像类型：'N' 正常、'T' 定时、'M' 移动侦测、'A' 报警 */
    public char kind;
    /** 回放、下载用的文件路径 */
    public String filePath;
}
