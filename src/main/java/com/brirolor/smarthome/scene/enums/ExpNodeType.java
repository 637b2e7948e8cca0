/*
 * Source-only int codes for the kind of node in a condition expression, from 0 for an empty node
 * up to 4 for a time-period node.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表达式节点的类型:
 * 0 空节点;
 * 1 或节点;
 * 2 且节点;
 * 3 属性节点;
 * 4 时间段节点
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ExpNodeType {

    int NONE = 0;
    int OR = 1;
    int AND = 2;
    int PROPERTY = 3;
    int TIME = 4;
}
