package com.brirolor.smarthomeglobal.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**设备类型*/
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {

    /**-----------------------------------控温----------------------------------------------**/
    //1.空调
    int INFRARED_AIR=1;//红外空调
    /**
     * Values are grouped by function, not by number. Every value in this interface is unique, so a
     * new type needs an unused number.
     */
    int KONG_QI_GUO=63;//空气锅
    int MEIDI_CENTER_AIR=49;//中央空调
    int ZHONG_XING_AIR=39;//中兴空调
    int DAJIN_CENTER_AIR=35;//大金中央空调
    int AIR_RL=53;// 热泵空调（制冷制热）
    int AIR_RL_CHANGSHA=73;// 热泵空调2
    int ZHONG_YI_CABINET=72;//新风柜

    //2.热泵
    int AIR=8;//热泵
    /**
     * AIR here is 8 (heat pump), unlike Classify.AIR, which is 3.
     */
    int AI_FRESH =54;//热泵新风

    //3.空气监测
    int AIR_MONITOR=51;//空气监测盒
    int AIR_MONITOR_CH2O = 60;//空气监测盒(带有甲醛)
    int MIAO_CHUANG=61;//妙创空气盒子
    int MIAO_CHUANG_CH20=62;//妙创甲醛

    //4.地暖
    int HeS_FloorHeating=55;// 合胜地暖
    int FLOOR_HEATING1=37;// 地暖
    int XI_MENG_FLOORHEATING=75;//地暖
    int WEI_NENG_FLOORHEATING=46; //威能地暖

    //5.新风
    int FRESH=25;//新风
    int ZHONG_XING_WIND=38;//中兴风机新风
    int BAI_LANG_FRESH=31;//百浪新风
    int DAJIN_CENTER_FRESH=70;//大金中央新风
    int RILI_CENTER_FRESH=50;//日立中央新风
    int MAI_DI_LONG_FRESH=71;//迈迪隆新风
    int AI_CENTER_FRESH=65;
    /**
     * The scene control with 3 channels sits in this group but is a scene key, like SCENE_CONTROL
     * below.
     */
    int SCENE_CONTROL3=34;//3路情景控制

    /**-----------------------------------灯--------------------------------------------**/
    int LIGHT=6;//灯
    int DIMMER_LIGHT=7;//调光灯
    int SINGLE_LIGHT=21;//单路灯光开关
    int ILLUMINATION=67;//照度检测

    /**-----------------------------------窗帘----------------------------------------------**/
    int CURTAIN=10;

    /**-----------------------------------插座----------------------------------------------**/
    int SOCKET=9;//插座
    int SOCKET_CALCULATED_10A=47;// 10A计量插座
    int SOCKET_CALCULATED_16A=48;// 16A计量插座
    int AIR_SWITCH_3=36;
    int AIR_SWITCH_YONGJI=66;

    /**-----------------------------------防区----------------------------------------------**/
    //无线
    int ALARM_EMERGENCY=11;//紧急防区
    int ALARM_INFRARED=12;//红外防区
    int ALARM_SMOKE=13;//烟感防区
    int ALARM_GAS=14;//气感防区
    int ALARM_DOOR_CONTACT=15;//门磁防区
    int ALARM_WINDOW=16;//窗磁防区
    int ALARM_COMMON=17;//通用防区
    int ALARM_INFRARED_CURTAIN=19;//红外幕帘防区
    //有线
    int ALARM_SMOKE_LINE=9992;//烟感有线防区
    int ALARM_DOOR_CONTACT_LINE=9993;//门磁有线防区
    int ALARM_INFRARED_LINE=9994;//红外有线防区
    int ALARM_COMMON_LINE=9995;//通用有线防区
    int ALARM_EMERGENCY_LINE=9991;//紧急有线防区

    /**-----------------------------------场景&联动----------------------------------------------**/

    int SCENE_CONTROL=20;//情景按键

    /**-----------------------------------安防----------------------------------------------**/
    int SOUND_LIGHT_ALARM=27;//声光报警器
    int ALARM_WATER=101;//水浸检测
    int ALARM_WHISTLE=102;//哨笛检测
    int ALARM_CO=103;//CO检测
    int RAIN_DROP=68;//雨滴检测
    int MANIPULATOR=104; //机械手


    /**-----------------------------------背景音乐----------------------------------------------**/

    int BG_MUSIC=52;//大背景音乐
    /**
     * Types 1 to 5 match the devType values the test remotes use: air conditioner 1, TV 2,
     * background music 3, set-top box 4, custom 5.
     */
    int INFRARED_BG_MUSIC=3;//红外背景音乐

    /**-----------------------------------遥控-----------------------------------------------**/
    int INFRARED_TV=2;//红外电视；
    int INFRARED_BG_MUSIC2=42;//红外背景音乐2
    int INFRARED_TOP_BOX=4;//红外机顶盒；
    int INFRARED_TOP_BOX2=43;//红外机顶盒2
    int INFRARED_CUSTOM=5;//红外自定义；
    int INFRARED_CUSTOM2=44;//红外自定义2
    int INFRARED_CUSTOM3=45;//红外自定义3

    //无线转发
    int INFRARED_AIR2=40;//无线转发空调；
    int INFRARED_TV2 = 41;//无线转发电视
    /**-----------------------------------摄像头-----------------------------------------------**/
    int PUSHUNDA_CAMERA=64;//主机控制摄像头
    int ZHONG_WEI_CAMERA=77;//中微摄像头

    /**-----------------------------------中继器-----------------------------------------------**/
    int FEIBI_REPEATERS=69;//飞毕中继器


    /**-----------------------------------门锁-----------------------------------------------**/
    int ALJ_DOORLOCK_CONTROL = 57;//阿拉丁智能锁
    int HeS_DOORLOCK_CONTROL = 56;//和胜门锁
    int MULTIPURPOSE = 59; //多功能盒子
    int FACE_LOCK = 33;// 人脸锁
    int FINGERPRINT_LOCK = 18;// 指纹锁

}
