package com.brirolor.areasdk.smartaplink;

/**
 * AP配网时的进度信息
 * */
public enum LinkingProgress {
    /** 查找周围的WIFI SSID, 查找指定的SSID, 查找下一个SSID*/
    SCAN_AP,
    /** 选定目标Wi-Fi SSID后开始连接该SSID*/
    CONNECT_AP,
    /** 通过无线模块接口设置Wi-Fi*/
    CONFIG_AP,
    /** 发送指令让无线模块重新连接原WIFI网络*/
    RESTART_AP,
    /** 重新连接回原始的WIFI链接*/
    CONNECT_ORIGINAL_AP,
    /** 配网结束后返回的局域网中找设备*/
    FIND_DEVICE
}
