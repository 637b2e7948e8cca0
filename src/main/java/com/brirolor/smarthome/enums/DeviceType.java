package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * These are plain int constants, compared against a device's type. For example,
 * DoorLockDetailFragmentV2 hides the password entry when getDevType() equals FACE_LOCK (33).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {

    /**
     * key为1
     */
    int INFRARED_AIR = 1;
    /**
     * key为2
     */
    int INFRARED_TV = 2;
    /**
     * key为3
     */
    int INFRARED_BG_MUSIC = 3;
    /**
     * key为4
     */
    int INFRARED_TOP_BOX = 4;
    /**
     * key为5
     */
    int INFRARED_CUSTOM = 5;

    /**
     * key为40
     */
    int INFRARED_AIR2 = 40;
    /**
     * key为41
     */
    int INFRARED_TV2 = 41;
    /**
     * key为42
     */
    int INFRARED_BG_MUSIC2 = 42;
    /**
     * key为43
     */
    int INFRARED_TOP_BOX2 = 43;

    /**
     * key为44
     */
    int INFRARED_CUSTOM2 = 44;

    /**
     * key为45
     */
    int INFRARED_CUSTOM3 = 45;


    /**
     * key为6
     * 开关灯
     */
    int LIGHT = 6;
    /**
     * key为7
     * 调光灯
     */
    int DIMMER_LIGHT = 7;
    /**
     * key为8
     * 空调
     */
    int AIR = 8;

    /**
     * key为47
     * 计量插座
     * 10A
     */
    int SOCKET_CALCULATED_10A = 47;
    /**
     * key为48
     * 计量插座
     * 16A
     */
    int SOCKET_CALCULATED_16A = 48;
    /**
     * key为9
     * 开关网关
     */
    int SOCKET = 9;


    /**
     * key为10
     * 窗帘
     */
    int CURTAIN = 10;

    /**
     * 关联设备
     */

    /**
     * 紧急按钮
     */
    int ALARM_EMERGENCY_LINE = 9991;
    /**
     * 门磁
     */
    int ALARM_DOOR_CONTACT_LINE = 9993;
    /**
     * 感应红外
     */
    int ALARM_INFRARED_LINE = 9994;
    /**
     * 普通开关
     */
    int ALARM_COMMON_LINE = 9995;
    /**
     * 独立设备
     */

    /**
     * 烟感
     */
    int ALARM_SMOKE_LINE = 9992;
    /**
     * key为13
     * 烟感
     */
    int ALARM_SMOKE = 13;
    /**
     * 水浸
     */
    int ALARM_WATER = 101;
    /**
     * 声光报警
     */
    int ALARM_WHISTLE = 102;
    /**
     * CO气体
     */
    int ALARM_CO = 103;
    /**
     * 天然气
     */
    int ALARM_GAS = 14;

    /**
     * key为11
     * 紧急按钮
     */
    int ALARM_EMERGENCY = 11;
    /**
     * key为12
     * 感应红外
     */
    int ALARM_INFRARED = 12;
    /**
     * key为15
     * 门磁
     */
    int ALARM_DOOR_CONTACT = 15;
    /**
     * key为16
     * 窗磁
     */
    int ALARM_WINDOW = 16;
    /**
     * key为17
     * 普通报警器
     */
    int ALARM_COMMON = 17;

    /**
     * key为19
     * 布防撤防(红外幕帘)
     */
    int ALARM_INFRARED_CURTAIN = 19;
    /**
     * key为18
     * 指纹锁
     */
    int FINGERPRINT_LOCK = 18;

    /**
     * key为20
     */
    int SCENE_CONTROL = 20;

    /**
     * key为21
     * 面板按钮
     */
    int SINGLE_LIGHT = 21;

    /**
     * key为25
     * 新风
     */
    int FRESH = 25;

    /**
     * key为27
     * 声光报警
     */
    int SOUND_LIGHT_ALARM = 27;

    /**
     * key为31
     * 百朗新风
     */
    int BAI_LANG_FRESH = 31;
    /**
     * key为33
     * 人脸识别
     */
    int FACE_LOCK = 33;
    /**
     * key为34
     * 场景模式控制
     * 3控
     */
    int SCENE_CONTROL3 = 34;
    /**
     * key为35
     * 大金空调
     */
    int DAJIN_CENTER_AIR = 35;

    /**
     * key为36
     * 开关空调
     */
    int AIR_SWITCH_3 = 36;

    /**
     * key为37
     * 地暖模块
     */
    int FLOOR_HEATING1 = 37;

    /**
     * key为38
     * 中星风机盘
     */
    int ZHONG_XING_WIND = 38;
    /**
     * key为39
     * 中星空调
     */
    int ZHONG_XING_AIR = 39;

    /**
     * key为46
     * 韦能地暖
     */
    int WEI_NENG_FLOORHEATING = 46;

    /**
     * key为49
     */
    int MEIDI_CENTER_AIR = 49;


    /**
     * key为50
     */
    int RILI_CENTER_FRESH = 50;


    /**
     * key为51
     * 空气质量
     */
    int AIR_MONITOR = 51;

    /**
     * key为52
     * 背景音乐
     */
    int BG_MUSIC = 52;

    /**
     * key为53
     * 空调
     */
    int AIR_RL = 53;
    /**
     * key为73
     */
    int AIR_RL_CHANGSHA = 73;
    /**
     * key为54
     * 新风
     */
    int AI_FRESH = 54;

    /**
     * key为55
     * 地暖模块
     */
    int HeS_FloorHeating = 55;

    /**
     *  key为56
     *  门锁控制
     */
    int HeS_DOORLOCK_CONTROL = 56;

    /**
     *  key为57
     *  门锁控制
     */
    int ALJ_DOORLOCK_CONTROL = 57;

    /**
     *  key为59
     *  多功能面板
     */
    int MULTIPURPOSE = 59;

    /**
     * key为60
     * 空气质量
     */
    int AIR_MONITOR_CH2O = 60;
    /**
     * key为61
     * 新风
     */
    int MIAO_CHUANG = 61;

    /**
     * key为62
     * 新风
     * 甲醛版
     */
    int MIAO_CHUANG_CH20 = 62;

    /**
     * key为63
     * 空气锅
     */
    int KONG_QI_GUO = 63;


    /**
     * key为64
     * 可视门锁
     */
    int PUSHUNDA_CAMERA = 64;


    /**
     * key为65
     * 中央新风
     */
    int AI_CENTER_FRESH = 65;

    /**
     * key为66
     */
    int AIR_SWITCH_YONGJI = 66;

    /**
     * key为67
     */
    int ILLUMINATION = 67;

    /**
     * key为68
     */
    int RAIN_DROP = 68;


    /**
     * key为69
     */
    int FEIBI_REPEATERS = 69;

    /**
     * key为70
     * 中央新风
     * 大金
     */
    int DAJIN_CENTER_FRESH = 70;

    /**
     * key为71
     * 中央新风
     */
    int MAI_DI_LONG_FRESH = 71;

    /**
     * key为72
     * 中屹机柜
     */
    int ZHONG_YI_CABINET = 72;

    /**
     * key为75
     * 西盟地暖
     */
    int XI_MENG_FLOORHEATING = 75;

    /**
     * key为77
     * 摄像机
     */
    int ZHONG_WEI_CAMERA = 77;

    /**
     * key为104
     * 机械臂
     */
    int MANIPULATOR = 104;

}
