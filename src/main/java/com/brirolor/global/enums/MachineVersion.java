/*
 * Parenthesised suffix labels for device version variants; the fields are static but not final, so
 * any code can reassign them.
 */
package com.brirolor.global.enums;

/**
 * 设备版本分类
 */
public class MachineVersion {
    public static String MACHINEVERSION_ZIGBEE = "(zigBee版)";
    public static String MACHINEVERSION_485 = "(485版)";
    public static String MACHINEVERSION_YUNTAI = "(云台版)";
    public static String MACHINEVERSION_BANQIU = "(半球版)";
    public static String MACHINEVERSION_WIFI = "(Wifi版)";
    public static String MACHINEVERSION_RF = "(RF版)";
}
