/*
 * Source-only annotation listing int codes for broadcast event actions, such as refreshing
 * devices, editing rooms and scenes, reconnecting, and opening or closing device details.
 */
package com.brirolor.smarthomeglobal.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**消息广播相关的事件操作*/
@Retention(RetentionPolicy.SOURCE)
public @interface EventAction {
    /**刷新设备列表*/
    int ACTION_REFRESH_DEVICE=1;
    /**
     * The codes run from 1 to 14 with no repeats, so a new action needs a number that is not
     * already listed here.
     */
    int ACTION_EDIT_ROOM=2;
    int ACTION_ADD_ROOM=3;
    int ACTION_DELETE_ROOM=4;
    int ACTION_REFRESH_SCENE=5;
    int ACTION_AREA_DISCONNECTED=6;
    /**#设备变化*/
    int ACTION_DEVICE_CHANGE=7;
    int ACTION_ROOM_CHANGE=8;
    int ACTION_SCENE_CHANGE=9;
    /**重连服务器并更新数据*/
    int ACTION_RECONNECT_SERVER_AND_UPDATE=10;
    /**进入指定的设备界面*/
    int ACTION_TO_DEVICE_DETAIL=11;
    /**#退出指定的设备界面*/
    int ACTION_HIDE_DEVICE_DETAIL=12;

    /**属性值变化*/
    int ACTION_PROPERTY_VALUE_CHANGE=13;

    int ACTION_REFRESH_ROOM=14;
}
