/*
 * Integer category codes for devices, held in a source-retained annotation: the annotation is
 * dropped at compile time, while the int constants are inlined where they are used.
 */
package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Classify {
    /**
     * NONE is -1, outside the 1 to 16 range of the real categories, so it can mark a category that
     * is not set.
     */
    int NONE = -1;                     		// 默认的状态

    int LIGHT = 1;                     		// 灯
    int FRESH_TYPE = 2;                     // 新风
    int AIR = 3;                     		// 空调
    int MANIPULATOR = 4;                    // 机械手
    int SOCKET = 5;                     	// 插座
    int CURTAIN = 6;                        // 窗帘
    int DOOR_LOCK = 7;                    	// 门锁
    int SCENE_CONTROL = 8;                  // 场景控制
    int ALARM = 9;                        	// 报警
    int BACKGROUND_MUSIC = 10;              // 背景音乐
    int FLOOR_HEATING = 11;                 // 地暖
    int ENVIRONMENT = 12;                 	// 环境
    int LINE_ALARM = 13;                  	// 线报警
    int CAMERA = 14;                  		// 摄像头
    int CABINET = 15;                  		// 智能柜
    int WATER_PURIFIER = 16;                // 净水器
}
