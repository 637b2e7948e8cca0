/*
 * Source-only int codes for the kind of linked action a scene runs, from 1 for a scene to 3 for a
 * multi-status device property.
 */
package com.brirolor.smarthome.scene.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 情景中的联动动作类型:
 * 1 情景模式;
 * 2 单状态设备属性;
 * 3 多状态设备属性
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SceneActionType {

    int SCENE = 1;
    int DEVICE_ACTION = 2;
    int MULTI_STATUS_DEVICE_ACTION = 3;
}
