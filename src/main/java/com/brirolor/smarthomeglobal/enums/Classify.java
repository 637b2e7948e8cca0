/*
 * Source-only annotation whose int constants label device categories, from NONE (-1) through
 * WATER_PURIFIER (16); the annotation is dropped after compilation and the constants are used as
 * plain ints.
 */
package com.brirolor.smarthomeglobal.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**设备分类*/
@Retention(RetentionPolicy.SOURCE)
public @interface Classify {
    int NONE=-1;
    int LIGHT=1;
    int FRESH_TYPE=2;
    int AIR=3;
    int MANIPULATOR=4;
    int SOCKET=5;
    int CURTAIN=6;
    int DOOR_LOCK=7;
    int SCENE_CONTROL=8;

    int ALARM=9;
    int BACKGROUND_MUSIC=10;
    int FLOOR_HEATING=11;
    int ENVIRONMENT=12;
    int LINE_ALARM=13;
    int CAMERA=14;
    int CABINET=15;
    int WATER_PURIFIER=16;



}
