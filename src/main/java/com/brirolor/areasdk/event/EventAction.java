package com.brirolor.areasdk.event;

/**
 * 事件Action常量，用于区分不同action事件数据
 */
public class EventAction {

    /**
     * 搜索上位机
     */
    public static final int SEARCH_MACHINE = 1;
    /**
     * 搜索设备
     */
    public static final int SEARCH_DEVICE = 2;
    /**
     * 搜索房间
     */
    public static final int SEARCH_ROOM = 3;
    /**
     * 搜索场景
     */
    public static final int SEARCH_SCENE = 4;
    /**
     * 搜索定时任务
     */
    public static final int SEARCH_TIMED_TASK = 5;
    /**
     * 设备设置
     */
    public static final int DEVICE_SETTING = 6;
    /**
     * 添加设备
     */
    public static final int ADDED_DEVICE = 7;
    /**
     * 搜索报警设备
     */
    public static final int SEARCH_ALARM_DEVICE = 8;
    /**
     * 编辑报警设备
     */
    public static final int EDIT_ALARM_DEVICE = 9;
    /**
     * 房间设置
     */
    public static final int ROOM_SETTING = 10;
    /**
     * 场景设置
     */
    public static final int SCENE_SETTING = 11;
    /**
     * 定时任务设置
     */
    public static final int TIMED_TASK_SETTING = 12;
    /**
     * 时间场景设置
     */
    public static final int TIME_SCENE_SETTING = 14;
    /**
     * 时间场景搜索
     */
    public static final int TIME_SCENE_SEARCH = 15;
    /**
     * 控制设备
     */
    public static final int CONTROL_DEVICE = 20;
    /**
     * 控制场景
     */
    public static final int CONTROL_SCENE = 21;
    /**
     * 查询设备的联动
     */
    public static final int DEVICE_LINKAGE_SEARCH = 22;
    /**
     * 设备联动设置
     */
    public static final int DEVICE_LINKAGE_SETTING = 23;
    /**
     * 红外探测器搜索
     */
    public static final int INFRARED_SEARCH = 24;
    /**
     * 红外探测器设置
     */
    public static final int INFRARED_SETTING = 25;
    /**
     * 红外按键搜索
     */
    public static final int INFRARED_KEY_SEARCH = 26;
    /**
     * 已学习红外按键搜索
     */
    public static final int LEARNED_INFRARED_KEY_SEARCH = 27;
    /**
     * 红外按键设置
     */
    public static final int INFRARED_KEY_SETTING = 28;
    /**
     * 红外按键删除
     */
    public static final int INFRARED_KEY_CLEAR = 29;
    /**
     * 验证管理员密码
     */
    public static final int PASSWORD_CHECK = 30;
    /**
     * 上位机编辑名称
     */
    public static final int MACHINE_EDIT_NAME = 31;
    /**
     * 上位机联网配置
     */
    public static final int MACHINE_CONFIG = 32;
    /**
     * 上位机获取版本信息
     */
    public static final int MACHINE_GET_VERSION = 33;
    /**
     * 上位机连接WiFi成功
     */
    public static final int MACHINE_CONNECT_WIFI_SUCCESS = 35;
    /**
     * 上位机更新版本
     */
    public static final int MACHINE_UPDATE_VERSION = 36;
    /**
     * 查询门磁锁码密钥信息
     */
    public static final int SEARCH_DOOR_LOCK_KEY_INFO = 37;
    /**
     * 设置门磁锁码密钥信息
     */
    public static final int EDIT_DOOR_LOCK_KEY_INFO = 38;
    /**
     * 查询门磁锁码
     */
    public static final int SEARCH_DOOR_LOCK_PASSWORDS = 39;
    /**
     * 添加门磁锁码
     */
    public static final int ADD_DOOR_LOCK_PASSWORDS = 40;
    /**
     * 删除门磁锁码
     */
    public static final int DELETE_DOOR_LOCK_PASSWORD = 41;

    /**
     * 门磁开门联动
     */
    public static final int DOOR_LOCK_OPEN_LINKAGE = 42;
    /**
     * 门磁报警联动
     */
    public static final int DOOR_LOCK_ALARM_LINKAGE = 43;
    /**
     * 彩屏双控要发送的命令不同
     */
    public static final int DOUBLE_SET = 44;

    /**
     * 中央空调锁定人员数
     */
    public static final int CENTER_AIR_COUNT = 45;
    /**
     * 中央空调锁定预存地点
     */
    public static final int CENTER_AIR_ADDRESS = 46;

    /**
     * 彩屏编辑实景图
     */
    public static final int SCENE_PANEL_EDIT = 47;

    /**
     * 搜索红外网关
     */
    public static final int INFRARED_GATEWAY_SEARCH = 48;

    /**
     * 获取当前设备面板状态
     */
    public static final int GET_DEVICE_STATUS = 49;
}
