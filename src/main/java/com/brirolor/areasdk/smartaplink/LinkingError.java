package com.brirolor.areasdk.smartaplink;

/**
 * AP模式配网时在配网之前或配网时的错误状态
 * */
public enum LinkingError {
    /** 配网之前或配网时Wi-Fi连接无效(移动网络连接是无效的)*/
    NO_VALID_WIFI_CONNECTION,
    /** 未找到无线模块产生的WIFI*/
    AP_NOT_FOUND,
    /** 手机无法链接无线模块产生的WIFI*/
    AP_CONNECT_FAILED,
    /** 设置无线模块失败*/
    AP_CONFIG_FAILED,
    /** 无线模块无法重连回原始的WIFI链接*/
    AP_RESTART_FAILED,
    /** 重新连接回原始的WIFI失败*/
    CONNECT_ORIGINAL_AP_FAILED,
    /** 配网完成后去找设备超时*/
    FIND_DEVICE_FAILED,
}
