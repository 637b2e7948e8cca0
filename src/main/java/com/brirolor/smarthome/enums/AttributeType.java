package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only; callers use the int constants, never the annotation at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AttributeType {
    int BOOLEAN = 1;	// 布尔
    int NUMBER = 2;	// 数字
    int ENUM = 3;	// 枚举
    int STRING = 4;	// 字符串
    int MATCH_PROPERTY_NUMBER = 5;	// 场景模式 中型号匹配的属性值, 为拼接字符串
}
