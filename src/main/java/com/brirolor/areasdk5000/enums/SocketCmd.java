/*
 * Integer command codes for socket messages, running from 0 to 62 with 24 unused. Codes up to 27
 * are mainly requests and reports, while most codes from 28 on are _BACK replies, each paired by
 * name with a request; for example, CMD_SEARCH_DEVICE 1 is answered by CMD_SEARCH_DEVICE_BACK 30.
 * From 49 on, requests and replies alternate, with an odd request followed by its even reply.
 * Several codes, such as CMD_ALARM_REPORT and the change reports 20, 22 and 23, have no _BACK
 * partner.
 */
package com.brirolor.areasdk5000.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, but the constants are implicitly
 * public static final and still usable as plain ints.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SocketCmd {
    /**
     * Answered by CMD_HEARTBEAT_BACK 48.
     */
    int CMD_HEARTBEAT = 0;
    //查找设备
    int CMD_SEARCH_DEVICE = 1;
    //编辑设备
    int CMD_EDIT_DEVICE = 2;
    //操作锁
    int CMD_CONTROL_DEVICE = 3;
    //操作zigbee网络命令
    int CMD_OPERATE_ZIGBEE_NET = 4;
    //查找房间命令
    int CMD_SEARCH_ROOM = 5;
    //编辑房间命令
    int CMD_EDIT_ROOM = 6;
    //查找场景
    int CMD_SEARCH_SCENE = 7;
    //编辑场景
    int CMD_EDIT_SCENE = 8;
    //控制场景命令
    int CMD_CONTROL_SCENE = 9;
    //配置设备ID命令
    int CMD_SET_DEVICE_ID = 10;
    //报警上报
    int CMD_ALARM_REPORT = 11;
    //注册设备命令
    int CMD_DEVICE_REGISTED = 12;
    //同步属性命令
    int CMD_PROPERTY_CHANGE = 13;
    //搜索机器设备命令
    int CMD_SEARCH_MACHINE = 14;
    //查找单个设备命令
    int CMD_SEARCH_SINGLE_DEVICE = 15;
    //场景执行情况命令
    int CMD_SCENE_EXECUTED = 16;
    //事件触发命令
    int CMD_EVENT_HAPPEN = 17;
    //搜索门锁钥匙命令
    int CMD_SEARCH_DOOR_LOCK_KEY = 18;
    //编辑钥匙命令
    int CMD_EDIT_KEY_LABEL = 19;
    //设备变更上报
    int CMD_DEVICE_CHANGE_REPORT = 20;
    //查询取水机(纯水、直饮水)信息
    int CMD_SEARCH_WATER = 21;
    //房间变更上报
    int CMD_ROOM_CHANGE_REPORT = 22;
    //场景变更上报
    int CMD_SCENE_CHANGE_REPORT = 23;
    //链接状态命令
    int CMD_LINK_MANAGER = 25;
    //链接状态命令返回
    int CMD_LINK_MANAGER_BACK = 26;
    //网关设置命令
    int CMD_GATEWAY_SETTING = 27;

    //获取三合一网关连接信息命令V2
    int CMD_GET_SMARTHOME_EXTENSION = 28;
    //请求自动搜索三合一网关V2
    int CMD_REQUEST_SEARCH_SMARTHOME_EXTENSION = 29;
    //搜索结果命令V2
    int CMD_SEARCH_DEVICE_BACK = 30;
    //查询单个设备返回命令V2
    int CMD_SEARCH_SINGLE_DEVICE_BACK = 31;
    //查找房间返回命令
    int CMD_SEARCH_ROOM_BACK = 32;
    //查找场景返回命令
    int CMD_SEARCH_SCENE_BACK = 33;
    //编辑房间返回命令V2
    int CMD_EDIT_ROOM_BACK = 34;
    //编辑设备命令返回V2
    int CMD_EDIT_DEVICE_BACK = 35;
    //编辑场景命令返回V2
    int CMD_EDIT_SCENE_BACK = 36;
    //控制设备命令返回V2
    int CMD_CONTROL_DEVICE_BACK = 37;
    //操作zigbee网络命令返回
    int CMD_OPERATE_ZIGBEE_NET_BACK = 38;
    //控制场景命令返回
    int CMD_CONTROL_SCENE_BACK = 39;
    //配置设备ID
    int CMD_SET_DEVICE_ID_BACK = 40;
    //搜索机器匹配设备命令返回V2
    int CMD_SEARCH_MACHINE_BACK = 41;
    //搜索门锁钥匙返回命令V2
    int CMD_SEARCH_DOOR_LOCK_KEY_BACK = 42;
    //给钥匙设置标签返回命令V2
    int CMD_EDIT_KEY_LABEL_BACK = 43;
    //查询取水机(纯水、直饮水)信息返回命令V2
    int CMD_SEARCH_WATER_BACK = 44;
    //三合一网关设备连接信息命令返回V2
    int CMD_GATEWAY_SETTING_BACK = 45;
    //获取三合一网关连接信息命令返回V2
    int CMD_GET_SMARTHOME_EXTENSION_BACK = 46;
    //请求自动搜索三合一网关返回V2
    int CMD_REQUEST_SEARCH_SMARTHOME_EXTENSION_BACK = 47;
    //心跳命令返回V2
    int CMD_HEARTBEAT_BACK = 48;
    //同时操作多台门锁V2
    int CMD_CONTROL_MULTI_DEVICE = 49;
    //同时操作多台设备返回V2
    int CMD_CONTROL_MULTI_DEVICE_BACK = 50;
    //下载语音文件V2
    int CMD_DOWNLOAD_FILE = 51;
    //下载语音文件返回V2
    int CMD_DOWNLOAD_FILE_BACK = 52;
    //获取后台的所有门锁的mac地址V2
    int CMD_GET_DEVICES_MACS = 53;
    //获取后台的所有门锁的mac地址返回V2
    int CMD_GET_DEVICES_MACS_BACK = 54;
    //配置三合一模块连接网关V2
    int CMD_COFIGURE_NETWORK = 55;
    //配置三合一模块连接网关返回V2
    int CMD_COFIGURE_NETWORK_BACK = 56;
    //重新排序场景V2
    int CMD_SORT_SCENES = 57;
    //重新排序场景返回V2
    int CMD_SORT_SCENES_BACK = 58;
    //获取网关信息V2
    int CMD_GET_GATEWAY_INFO = 59;
    //获取网关信息返回V2
    int CMD_GET_GATEWAY_INFO_BACK = 60;
    //设置设备数量V2
    int CMD_SET_DEVICE_COUNT = 61;
    //设置设备数量返回V2
    int CMD_SET_DEVICE_COUNT_BACK = 62;
}
