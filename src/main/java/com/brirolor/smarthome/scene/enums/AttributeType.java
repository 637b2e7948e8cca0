/*
 * Source-only int constants for the kind of value a device attribute holds, from boolean to
 * string.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 属性类型
 * 1 代表布尔;2 代表数字;3 代表枚举, 4 代表字符串
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AttributeType {

    int BOOLEAN = 1;
    int NUMBER = 2;
    int ENUM = 3;
    int STRING = 4;

    /**
     * Adds a fifth code beyond the four listed in the comment above.
     */
    int MATCH_PROPERTY_NUMBER = 5;
}
