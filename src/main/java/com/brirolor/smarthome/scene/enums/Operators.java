/*
 * Source-only int codes for the six comparison operators, numbered from 1. No operator is assigned
 * 0.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表达式的操作符:
 * 1 等于;
 * 2 不等于;
 * 3 大于等于;
 * 4 小于等于;
 * 5 大于;
 * 6 小于
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Operators {

    int EQUAL = 1;
    int NOT_EQUAL = 2;
    int GREATER_THAN_OR_EQUAL = 3;
    int LESS_THAN_OR_EQUAL = 4;
    int GREATER_THAN = 5;
    int LESS_THAN = 6;
}
