/*
 * Integer device-type codes kept as plain constants. Every value is distinct: single digits for
 * network, infrared and camera types, 100s for the two OLD types, and 1000s through 5000s for
 * indoor units, 5000-series, cat eye, and PUSHUNDA and JOVICAMERA cameras.
 */
package com.brirolor.global.enums;

public class MachineType {
    //005000,室内机Q1
    public static final int MACHINE_TYPE_INDOOR_Q1 = 1001;
    /**
     * Each commented indoor model has a 100x code and a 200x code; this one is grouped with the Q1
     * comment above.
     */
    public static final int MACHINE_TYPE_5000_Q1 = 2002;
    //005001,室内机Z1
    public static final int MACHINE_TYPE_INDOOR_Z1 = 1002;
    public static final int MACHINE_TYPE_5000_Z1 = 2003;
    //005002,室内机W1
    public static final int MACHINE_TYPE_INDOOR_W1 = 1003;
    public static final int MACHINE_TYPE_5000_W1 = 2004;
    //005003,室内机W2
    public static final int MACHINE_TYPE_INDOOR_W2 = 1004;
    public static final int MACHINE_TYPE_5000_W2 = 2005;
    /**
     * Has no 100x counterpart among these constants.
     */
    public static final int MACHINE_V2_U9_C = 2006;

    /**
     * Sits just below the 1001 to 1004 indoor codes.
     */
    public static final int MACHINE_TYPE_INDOOR_C = 1000;
    /**
     * 室内机
     */
    public static final int MACHINE_TYPE_INDOOR_MACHINE = 3;
    /**
     * 网络Mini
     */
    public static final int MACHINE_TYPE_MINI_ZIGBEE = 1;
    /**
     * 网络Mini
     */
    public static final int MACHINE_TYPE_5000_18B = 2000;
    /**
     * 射频MINI
     */
    public static final int MACHINE_TYPE_MINI_RF = 6;

    public static final int MACHINE_TYPE_5000_18F = 2001;

    /**
     * 局域网GATEWAY
     */
    public static final int MACHINE_TYPE_LINE_GATEWAY = 4;
    /**
     * 红外射频
     */
    public static final int MACHINE_TYPE_INFRARED_RF = 7;
    /**
     * 红外zigbee
     */
    public static final int MACHINE_TYPE_INFRARED_ZIGBEE = 2;
    /**
     * 100 and 101 are apart from the single-digit codes used by the other mini and infrared types.
     */
    public static final int MACHINE_TYPE_OLD_MINI = 100;
    public static final int MACHINE_TYPE_OLD_INFRARED = 101;
    /**
     * The only negative code in the class.
     */
    public static final int MACHINE_TYPE_MANAGER = -1;

    /**
     * Three consecutive codes in the 5000 range.
     */
    public static final int MACHINE_TYPE_JOVICAMERA_1080_CLOUD = 5000;
    public static final int MACHINE_TYPE_JOVICAMERA_1080_HALF_WHITE = 5001;
    public static final int MACHINE_TYPE_JOVICAMERA_1080_HALF_BLACK = 5002;

    public static final int MACHINE_TYPE_CAT_EYE = 3000;

    /**
     * 普世达720度的普通摄像头
     */
    public static final int MACHINE_TYPE_CAMERA_PUSHUNDA_720_5 = 5;
    /**
     * 普世达720度摄像头
     */
    public static final int MACHINE_TYPE_CAMERA_PUSHUNDA_720_0 = 0;
    /**
     * 普世达720度摄像头
     */
    public static final int MACHINE_TYPE_CAMERA_PUSHUNDA_720 = 4000;
    /**
     * 普世达1080度摄像头
     */
    public static final int MACHINE_TYPE_CAMERA_PUSHUNDA_1080 = 4001;


}
