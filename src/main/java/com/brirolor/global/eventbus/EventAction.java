package com.brirolor.global.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files, and its int fields are compile-time
 * constants copied into each place that uses them, so changing a value means recompiling every
 * user.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventAction {
    int ACTION_MACHINE_LIST_REFRESH = 0x01;
    int ACTION_DEVICE_LIST_REFRESH = 0x02;
    int ACTION_SCENE_LIST_REFRESH = 0x03;
    /**
     * 0x05 is declared before 0x04; all codes from 0x01 to 0x10 are used once each.
     */
    int ACTION_TO_DETAIL_CONTROL = 0x05;
    int ACTION_TO_REMOTE_DETAIL = 0x04;
    int ACTION_REMOTE_REFRESH = 0x06;
    int ACTION_NET_MODE_CHANGE = 0x07;
    int ACTION_REFRESH_ONE_DEVICE_STATUS = 0x08;
    int ACTION_REFRESH_ONE_DEVICE_STATUS_V2 = 0x09;
    int ACTION_CAMERA_LIST_REFRESH = 0x0a;
    int ACTION_RESET_CONTROLLING_MACHINE = 0x0b;
    int ACTION_REFRESH_ENVIRONMENT_LINKAGE = 0x0c;
    int ACTION_TO_ALARM_INFO_PAGE = 0x0d;
    int ACTION_REFRESH_FACE = 0x0e;
    int ACTION_TO_CAT_EYE_RECORD_DETAIL = 0x0f;
    int ACTION_AREA_DISCONNECT = 0x10;
}
