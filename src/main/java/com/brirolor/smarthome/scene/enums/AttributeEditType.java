/*
 * Source-only int constants for how a device attribute is shown. The annotation is dropped at
 * compile time, so annotated fields hold plain ints.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备属性的展示方式
 * 1 代表普通可编辑属性; 2 代表只读属性; 3 代表设置类属性; 4 代表控制类属性
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AttributeEditType {

    int NORMAL = 1;
    int READ = 2;
    int SETTING = 3;
    int CONTROL = 4;
}
