package com.dratelor.bean;

/**
 * 云视通2.0设备上的一段远程录像（文件列表查询结果的一项）。
 */
public class Remote2Video {
    /** 时长，秒 */
    public int duration;
    public String fileName;
    /** 回放、下载用的文件路径 */
    public String filePath;
    public String startTime;
    /** 文件大小，字节 */
    public int fileSize;
    /** 录像类型：78 正常、84 定时、77 移动侦测、65 报警、105 智能分析 */
    public int fileType;
}
