/*
 * Source-only string constants for property values, kept as strings even when they look like
 * numbers or booleans. The same string recurs across groups: "2" is MODE_HOT,
 * MODE_INTERNAL_CIRCULATION, STRAINER_STATUS_CLEAR and FAULT_STATUS_FAULT. A value therefore means
 * something only together with its property name, and comparing constants from different groups by
 * value can match by accident.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 属性值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PropertyValue {
    /**
     * These use "0" to "2", and the circulation, fan and dehumidify modes below reuse "2" to "5".
     * MODE_COLD further down is "1", the same string as MODE_NORMAL.
     */
    String MODE_AUTO = "0";
    String MODE_NORMAL = "1";
    String MODE_HOT = "2";

    String MODE_INTERNAL_CIRCULATION = "2";
    String MODE_EXTERNAL_CIRCULATION = "5";
    String MODE_FAN = "4";
    String MODE_DEHUMIDIFY = "3";

    String MODE_HOT_SWITCH = "0";

    /**
     * Stop is the negative code "-1", and SPEED_STOP below uses the same "-1".
     */
    String HOT_SPEED_STOP = "-1";
    String HOT_SPEED_LOW = "1";

    String HOT_SPEED_MIDDLE = "2";

    String RECYCLE_MODE_AUTO = "1";
    String RECYCLE_MODE_FRESH = "2";

    String STRAINER_STATUS_NORMAL = "1";
    String STRAINER_STATUS_CLEAR = "2";
    String STRAINER_STATUS_REPLACE = "3";

    /**
     * Declaration order is not numeric order: "9" is declared before "6" to "8", and "10" and "11"
     * come last. The position of a constant here says nothing about its value.
     */
    String RESET_NONE = "0";
    String RESET_FIRST_CARTRIDGE = "1";
    String RESET_SECOND_CARTRIDGE = "2";
    String RESET_THIRD_CARTRIDGE = "3";
    String RESET_PUREWATER = "4";
    String RESET_TREATEDWATER = "5";
    String RESET_ALL_CARTRIDGE = "9";
    String RESET_FIRST_CARTRIDGEHISTORY = "6";
    String RESET_SECOND_CARTRIDGEHISTORY = "7";
    String RESET_THIRD_CARTRIDGEHISTORY = "8";
    String RESET_PURE_AND_TREATED = "10";
    String RESET_ALL_CATRIDGE = "11";


    String OPEN_OR_CLOSE_STATUS_OPEN = "1";
    String OPEN_OR_CLOSE_STATUS_CLOSE = "2";

    /**
     * Here "2" means present and "1" means absent. RAIN_STATUS below reverses this, with "1" as
     * present, so each group must be read on its own.
     */
    String MOVEMENT_STATUS_HAVE = "2";
    String MOVEMENT_STATUS_NO = "1";

    String IN_OR_OUT_STATUS_IN = "2";
    String IN_OR_OUT_STATUS_OUT = "1";

    String RAIN_STATUS_HAVE = "1";
    String RAIN_STATUS_NO = "2";

    String WATER_STATUS_HAVA = "2";
    String WATER_STATUS_NO = "1";


    String OPEN_DOOR = "1";

    String ERROR_CODE_NORMAL = "0";
    String ERROR_CODE_LAEKAGE = "1";
    String ERROR_CODE_OVERTIME = "2";
    String ERROR_CODE_LACK = "3";
    String ERROR_CODE_LAMP_ERROR = "4";

    String ILLUMINATION_LEVEL_DARKNESS = "1";
    String ILLUMINATION_LEVEL_DIM = "2";
    String ILLUMINATION_LEVEL_DUSKINESS = "3";
    String ILLUMINATION_LEVEL_SLIGHT_LIGHT = "4";
    String ILLUMINATION_LEVEL_BRIGHT = "5";
    String ILLUMINATION_LEVEL_HIGHLIGHT = "6";


    String FAULT_STATUS_FAULT = "2";
    String FAULT_STATUS_NORMAL = "1";


    String CONTROL_NONE = "0";


    String MODE_COLD = "1";


    String STATUS_OFFLINE = "0";
    String STATUS_PRUE_WATER = "1";
    String STATUS_WASH = "2";
    String STATUS_TREATED_WATER = "3";
    String STATUS_WATING = "4";
    String STATUS_SLEEP = "5";
    String STATUS_STOP = "6";

    String PLAY_MODE_SINGLE_CYCLE = "1";
    String PLAY_MODE_ORDER_PLAY = "2";
    String PLAY_MODE_SHUFFLE_PLAY = "3";
    String PLAY_MODE_ORDER_CYCLE = "4";

    String SWITCH_SONGS_LAST = "1";
    String SWITCH_SONGS_NEXT = "2";


    //控制模式
    String CONTROL_MODE_AUTO = "1";
    String CONTROL_MODE_MANUAL = "2";

    //智能安全
    String SECURITY_STATE_DEPLOY = "1";
    String SECURITY_STATE_DISARMING = "2";

    /**
     * SPEED and SPEED_LOW are both "1". Speed levels are not ordered by value: low "1", low-middle
     * "4", middle "2", middle-high "5", high "3", and auto "0".
     */
    String SPEED = "1";
    String SPEED_STOP = "-1";
    String SPEED_LOW = "1";
    String SPEED_LOW_MIDDLE = "4";
    String SPEED_MIDDLE = "2";
    String SPEED_MIDDLE_HIGHT = "5";
    String SPEED_HIGH = "3";
    String SPEED_AUTO = "0";


    //开关 是 字符串
    String SWITCH_OPEN = "true";
    /**
     * SWITCH_OPEN above and SWITCH_CLOSE are the text "true" and "false", so a boolean must be
     * turned into its string form, such as String.valueOf(true), before it matches.
     */
    String SWITCH_CLOSE = "false";

    String ALARM_SWITCH_OPEN = "true";
    String ALARM_SWITCH_CLOSE = "false";

    /**
     * Start is "2" and end is "1", so the value order runs opposite to the declaration order.
     */
    String START_WASHING = "2";
    String END_WASHING = "1";

    String GREA_LOW = "1";
    String GREA_MIDDLE = "2";
    String GREA_HIGH = "3";

}
