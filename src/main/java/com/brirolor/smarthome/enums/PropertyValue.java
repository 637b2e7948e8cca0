package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PropertyValue {
    /**
     * Groups reuse the same ints (1 means cold, low speed, open and no movement), so a value only
     * means something next to its PropertyName key.
     */
    int MODE_COLD = 1 ;// 模式 1 制冷
    int MODE_HOT = 2 ;// 模式 2 制热
    /**
     * Boxed Boolean, unlike the int constants around it, so these are not compile-time constants
     * and cannot be switch labels.
     */
    Boolean SWITCH_OPEN = true; // 开
    Boolean SWITCH_CLOSE = false; // 关

    int SPEED_LOW = 1; // 低速
    int SPEED_MIDDLE = 2; // 中速
    int SPEED_HIGH = 3; // 高速
    int SPEED_AUTO = 0; // 自动
    int SPEED_STOP = -1; // 停止

    int HOT_SPEED_STOP = -1; // 关
    int HOT_SPEED_LOW = 1; // 1 档
    int HOT_SPEED_MIDDLE = 2; // 2 档

    int ILLUMINATION_LEVEL_DARKNESS = 1; // 黑暗
    int ILLUMINATION_LEVEL_DIM = 2; // 昏暗
    int ILLUMINATION_LEVEL_DUSKINESS = 3; // 阴暗
    int ILLUMINATION_LEVEL_SLIGHT_LIGHT = 4; // 微光
    int ILLUMINATION_LEVEL_BRIGHT = 5; // 明亮
    int ILLUMINATION_LEVEL_HIGHLIGHT = 6; // 高亮

    int OPEN_OR_CLOSE_STATUS_OPEN = 1; // 开
    int OPEN_OR_CLOSE_STATUS_CLOSE = 2; // 关

    int RAIN_STATUS_HAVE = 1; // 有雨
    int RAIN_STATUS_NO = 2; // 无雨

    int MOVEMENT_STATUS_NO = 1; // 无人
    int MOVEMENT_STATUS_HAVE = 2; // 有人

    int SPEED = 1; // 风速 1
    int OPEN_DOOR = 1; // 开门

    int CONTROL_MODE_AUTO = 1;  //自动

    int CONTROL_MODE_MANUAL = 2; // 手动

    int FAULT_STATUS_NORMAL = 1; // 正常

    int FAULT_STATUS_FAULT = 2; // 故障

    int PLAY_MODE_SINGLE_CYCLE = 1; // 单曲循环
    int PLAY_MODE_ORDER_PLAY = 2; // 顺序播放
    int PLAY_MODE_SHUFFLE_PLAY = 3; // 随机播放
    int PLAY_MODE_ORDER_CYCLE = 4; // 顺序循环

    int WATER_STATUS_NO = 1; // 无水

    int WATER_STATUS_HAVA = 2;  // 有水

    int SWITCH_SONGS_LAST = 1;//上一首

    int SWITCH_SONGS_NEXT = 2;//下一首

    int RECYCLE_MODE_AUTO = 1;//自动模式

    int RECYCLE_MODE_FRESH = 2;//新风模式



    int SECURITY_STATE_DEPLOY = 1;  //布防
    int SECURITY_STATE_DISARMING = 2; // 撤防


}
