/*
 * Source-only string constants that hold property names. Each string is the exact name, so case
 * matters: "FaultStatus", "WaterStatus", "SecurityState" and "OpenOrClose" start with a capital,
 * while most others use lower camel case. Several groups in PropertyValue share a prefix with a
 * constant here, such as STRAINER_STATUS, FAULT_STATUS and ILLUMINATION_LEVEL.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 属性名称
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PropertyName {

    String TDS_BEFORE = "tdsBefore";
    String TDS_AFTER = "tdsAfter";
    String CH2O = "ch2o";
    String STATUS = "status";

    String REAL_TIME_POWER = "realTimePower";
    String TODAY_POWER = "todayPower";
    String MONTH_POWER = "monthPower";
    String MONTH_CLEANSING_WATER = "monthCleansingWater";
    String TODAY_CLEANSING_WATER = "todayCleansingWater";
    String MONTH_PURE_WATER = "monthPureWater";
    String TODAY_PURE_WATER = "todayPureWater";
    String CONTROL_MODE = "controlMode";


    String VOC = "voc";
    String PM25 = "pm25";
    String TVOC = "tvoc";

    String MODE = "mode";
    /**
     * The string starts with a capital F, unlike MODE just above. Only the exact spelling matches.
     */
    String FAULT_STATUS = "FaultStatus";

    String RAIN_STATUS = "rainStatus";
    String WATER_STATUS = "WaterStatus";

    String SWITCH_SONGS = "switchSongs";

    String SECURITY_STATE = "SecurityState";

    /**
     * PropertyValue's STRAINER_STATUS_NORMAL, STRAINER_STATUS_CLEAR and STRAINER_STATUS_REPLACE,
     * "1" to "3", carry the same prefix.
     */
    String STRAINER_STATUS = "strainerStatus";
    String FIRST_CARTRIDGE = "firstCartridge";
    String SECOND_CARTRIDGE = "secondCartridge";
    String THIRD_CARTRIDGE = "thirdCartridge";
    String SPEED = "speed";

    String UID = "UID";
    String IP = "IP";
    String PASSWORD = "password";
    String MAC = "mac";
    String ERROR_CODE = "errorCode";
    String ALARM_CODE = "alarmCode";
    String ALARM_SWITCH = "alarmSwitch";
    String ACCOUNT = "account";
    String TEMPERATURE = "temperature";
    /**
     * The matching PropertyValue constants SWITCH_OPEN and SWITCH_CLOSE are the strings "true" and
     * "false", not booleans.
     */
    String SWITCH = "switch";
    String POSITION = "position";
    /**
     * The matching PropertyValue constants OPEN_OR_CLOSE_STATUS_OPEN and
     * OPEN_OR_CLOSE_STATUS_CLOSE are "1" and "2".
     */
    String OPEN_OR_CLOSE = "OpenOrClose";
    String SWEEPING_WIND = "sweepingWind";
    String IN_OR_OUT = "InOrOut";
    String INDOOR_HUMIDITY = "inDoorHumidity";
    String INDOOR_TEMPERATURE = "inDoorTemperature";
    String OUTDOOR_TEMPERATURE = "outDoorTemperature";
    String OUTDOOR_ADDRESS = "outdoorAddress";
    String OPEN_DOOR = "openDoor";
    //钥匙
    String KEY_A = "A";
    String KEY_B = "B";
    //室内主机地址
    String INDOOR_ADDRESS = "indoorAddress";
    //网关地址
    String GATEWAY_ADDRESS = "gatewayAddress";
    //抓拍
    String CAPTURE = "capture";
    //来源机号
    String FROM_ADDRESS = "fromAddress";
    //钥匙 学习/删除
    String LEARNED_KEY = "learnedKey";
    //申请临时密码
    String TEMPORARY_PASSWORD = "temporaryPassword";
    //实时查询 有无移动侦测
    String ANY_MOVEMENT = "AnyMovement";
    String KEY_MANAGER = "keyManager";
    String DEFEND_DELAY = "DefendDelay";
    //报警延迟
    String ALARM_DELAY = "AlarmDelay";
    String SEARCH_STATUS = "searchStatus";


    String GEAR = "gear";
    String HEATING_STATUS = "heatingStatus";
    String HOT_SPEED = "hotSpeed";
    String RECYCLE_MODE = "recycleMode";

    String CONTROL_WASHING = "controlWashing";
    String SELECT_VOLUME = "selectVolume";
    String USE_TIME = "useTime";

    String MAIN_DEVICE_ID = "mainDeviceId";
    String CURRENT_TEMPERATUER = "currentTemperature";
    String ILLUMINATION = "illumination";
    String CO2 = "co2";
    String HUMIDITY = "humidity";
    String CHANGE_TIME = "changeTime";
    String CLEAR_TIME = "clearTime";
    String CLEAR_DATA = "clearData";
    String UPDATE_TIME = "updateTime";

    /**
     * This name is separate from ILLUMINATION. PropertyValue's ILLUMINATION_LEVEL_* constants run
     * from "1" to "6".
     */
    String ILLUMINATION_LEVEL = "illuminationLevel";


    /*******************************     场景设置属性    *****************************/
    String SCENE_SETTING_PREFIX = "sceneSetting";


}
