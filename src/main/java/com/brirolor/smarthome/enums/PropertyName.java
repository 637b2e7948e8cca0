package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names are matched as exact strings and their casing is mixed ("SecurityState" beside "switch",
 * "IP" beside "mac"), so copy values verbatim.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PropertyName {
	
    /**
     * Values are PropertyValue.MODE_COLD (1) and MODE_HOT (2).
     */
    String MODE = "mode";	// 模式 模式 1 制冷 模式 2 制热
    /**
     * Values are PropertyValue.SPEED_*: 1..3 are fixed speeds, 0 is auto and -1 is off.
     */
    String SPEED = "speed";	// 风速，风速 1 低速，风速 2 中 速，风速 3 高速，风速 0 自动，风速-1 关
	String INDOOR_TEMPERATURE = "inDoorTemperature"; // 室内温度
	String OUTDOOR_TEMPERATURE = "outDoorTemperature"; // 室外温度
    String KEY_A = "A";
    String UID = "UID";// UID
    String ILLUMINATION = "illumination";// 光照值
    String VOC = "voc";// VOC 值
    String TVOC = "tvoc";// TVOC 值
    String HUMIDITY = "humidity";// 湿度
    String ILLUMINATION_LEVEL = "illuminationLevel";// 光强等级
    String PM25 = "pm25";// PM2.5 值
    String CO2 = "co2";// CO2 值
    String CH2O = "ch2o";// CH2O 值
    String KEY_B = "B";
    String IN_OR_OUT = "InOrOut"; // 进出方向
    /**
     * Uses PropertyValue 1 for open and 2 for closed, not 1/0.
     */
    String OPEN_OR_CLOSE = "OpenOrClose"; // 开关状态
    String CAPTURE = "capture"; // 抓拍
    String SECURITY_STATE = "SecurityState"; // 布防撤防
    String DEFEND_DELAY = "DefendDelay"; // 进出延时/s
    String FAULT_STATUS = "FaultStatus"; // 故障状态
    String RAIN_STATUS = "rainStatus"; // 雨水状态
    /**
     * Uses PropertyValue.MOVEMENT_STATUS_*, where 1 means nobody and 2 someone, the reverse order
     * of RAIN_STATUS.
     */
    String ANY_MOVEMENT = "AnyMovement"; // 是否有人运动
    String POSITION = "position"; // 位置
    String ALARM_SWITCH = "alarmSwitch";// 布防与撤防
    String ALARM_DELAY = "AlarmDelay";  // 报警延迟
    String CLEAR_DATA = "clearData"; // 终端清除所有本地记录
    String OPEN_DOOR = "openDoor"; // 开门
	String KEY_MANAGER = "keyManager";// 密钥管理
	String LEARNED_KEY = "learnedKey";// 学习新的密钥
	String MAIN_DEVICE_ID = "mainDeviceId";// 新风对应的采集器Id
	String SWITCH = "switch";// 开关
	String TEMPERATURE = "temperature"; // 温度
	/**
	 * Values are PropertyValue.HOT_SPEED_*: -1 off, 1 and 2 are the gears; there is no 0.
	 */
	String HOT_SPEED = "hotSpeed"; // 加热风速
	String HEATING_STATUS = "heatingStatus"; // 加热状态
	String CONTROL_MODE = "controlMode";// 控制方式
	String FROM_ADDRESS = "fromAddress";// 发送地址
	String GEAR = "gear";
	String ACCOUNT = "account"; // 用户名
	String PASSWORD = "password"; // 密码
	String GATEWAY_ADDRESS = "gatewayAddress"; // 页面中非标准环境监测器的网关地址
    String INDOOR_ADDRESS = "indoorAddress"; // 空气监测仪的地址
    String OUTDOOR_ADDRESS = "outdoorAddress"; // 空气监测仪的地址
    String ERROR_CODE = "errorCode"; // 故障代码
	String WATER_STATUS = "WaterStatus"; // 蓄水状态
	String STATUS = "status";// 状态
	String SEARCH_STATUS = "searchStatus";// 搜索状态
	String INDOOR_HUMIDITY = "inDoorHumidity"; // 室内湿度
    String CURRENT_TEMPERATUER = "currentTemperature"; // 当前温度
    String TEMPORARY_PASSWORD = "temporaryPassword";// 临时密码
	String STRAINER_STATUS = "strainerStatus";//滤芯状态
	String SWEEPING_WIND = "sweepingWind";// 扫风
	String SELECT_VOLUME = "selectVolume";

	String SWITCH_SONGS ="switchSongs";//切换歌曲

	String REAL_TIME_POWER = "realTimePower";//实时功率

	String TODAY_POWER = "todayPower";//今日耗电

	String MONTH_POWER = "monthPower";//当月耗电

	String CONTROL_WASHING = "controlWashing";//再生步骤控制 智能清洗

	// 场景设置 属性名
	String SCENE_SETTING_PREFIX = "sceneSetting";

	String TDS_BEFORE = "tdsBefore";//滤前TDS
	String TDS_AFTER = "tdsAfter";//滤后TDS
	String FIRST_CARTRIDGE = "firstCartridge";//第一根滤芯
	String SECOND_CARTRIDGE = "secondCartridge";//第二根滤芯
	String THIRD_CARTRIDGE = "thirdCartridge";//第三根滤芯
	String RECYCLE_MODE = "recycleMode";//再生模式
	String TODAY_CLEANSING_WATER = "todayCleansingWater";//今日耗净水
	String MONTH_CLEANSING_WATER = "monthCleansingWater";//当月耗净水
	String TODAY_PURE_WATER = "todayPureWater";//今日耗纯水
	String MONTH_PURE_WATER = "monthPureWater";//当月耗纯水
	String CHANGE_TIME= "changeTime";//滤芯剩余时间
	String USE_TIME = "useTime";//已用时间
	String CLEAR_TIME = "clearTime";//清除时间

	String ALARM_CODE = "alarmCode";

	String UPDATE_TIME = "updateTime";
	String IP = "IP";
	String MAC = "mac";
}
