/*
 * Int codes from 0 to 23 that choose a scene's icon, with 0 for a custom icon. With no @Retention
 * annotation, this type keeps Java's default class retention, unlike the source-only annotations
 * beside it.
 */
package com.brirolor.smarthome.scene.enums;

/**
 * 情景模式的图标
 */
public @interface SceneIconType {

    int CUSTOM = 0;
    int DEPLOY = 1;
    int DISARMING = 2;
    int HOME = 3;
    int OUT_HOME = 4;
    int SING = 5;
    int LEARN = 6;
    int LIGHT = 7;
    int SUN = 8;
    int MOON = 9;
    int TIME = 10;

    int OUT_DOORS = 11;
    int ARDER = 12;
    int COOK = 13;
    int GET_UP = 14;
    int PARTY = 15;

    int SLEEP = 16;
    int READ = 17;
    int REST = 18;
    int LIVE = 19;
    int DINING = 20;

    int MOVIE = 21;
    int CURTAIN = 22;
    int MEETING = 23;

}
