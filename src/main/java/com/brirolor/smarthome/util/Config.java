/*
 * Holds app-wide feature flags as compile-time boolean constants.
 */
package com.brirolor.smarthome.util;

public class Config {
    public static final boolean IS_OLD_GATEWAY_DOOR_LOCK_AREA_USABLE = false;//老网关门锁区域是否可用
}
