/*
 * Holds the int codes for Wi-Fi encryption types; annotating an int parameter with it marks which
 * of these codes it expects.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：注解加密类型，SOURCE 在编译期直接将注解擦除
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PswType {
    int PSW_TYPE_NON = 1;
    int PSW_TYPE_WPA_WPA2 = 2;
    int PSW_TYPE_WPA = 3;
    int PSW_TYPE_WPA2 = 4;
    int PSW_TYPE_WEP = 5;
}
