/*
 * Maps a device type and subtype to a drawable resource id for its icon, returning 0 when nothing
 * matches.
 */
package com.brirolor.smarthomeglobal.util;

import com.brirolor.smarthomeglobal.R;
import com.brirolor.smarthomeglobal.enums.Classify;

public class IconImageSrcUtil {

    /**
     * 根据 设备类型和设备子类型，匹配对应的图标src
     *
     * @param deviceType    设备类型
     * @param deviceSubType 设备子类型
     * @return 图标资源id，无匹配时为0
     */
    public static int matchDeviceIconSrc(int deviceType, int deviceSubType) {
        // Types not listed here fall through to the final return 0, as do unlisted alarm subtypes.
        switch (deviceType) {
            case Classify.LIGHT: // 灯光
                // Only subtype 7 gets the dimmer icon; every other light subtype uses the general
                // light icon.
                if (deviceSubType == 7) {//调光灯
                    return R.drawable.ic_dimmer;
                }
                return R.drawable.ic_protection_dome_light;
            case Classify.FRESH_TYPE://新风
                return R.drawable.ic_fresh_air_system;
            case Classify.AIR://空调
                return R.drawable.ic_protection_air_conditioning;
            case Classify.MANIPULATOR://机械手
                return R.drawable.ic_manipulator;
            case Classify.SOCKET://插座
                return R.drawable.ic_socket;
            case Classify.CURTAIN://窗帘
                return R.drawable.ic_protection_curtain;
            case Classify.DOOR_LOCK://门锁
                return R.drawable.ic_lock_devices;
            case Classify.SCENE_CONTROL://情景
                // Subtype 20 has its own scene icon; all other scene subtypes share the default
                // one.
                if (deviceSubType == 20) {
                    return R.drawable.ic_scenario_20;
                }
                return R.drawable.ic_scenario;
            case Classify.ALARM://防盗
            case Classify.LINE_ALARM:// 防盗（虚拟）
                // Both alarm types share one subtype table, and several codes map to the same
                // icon, such as 11 and 9991, or 15, 16 and 9993.
                switch (deviceSubType) {
                    case 19: // 红外幔帘
                        return R.drawable.ic_infrared_curtain;
                    case 27:
                    case 102: // 一键报警
                        return R.drawable.ic_call_police;
                    case 11:
                    case 9991: // 紧急报警
                        return R.drawable.ic_emergency_alarm;
                    case 12:
                    case 9994: // 红外感应
                        return R.drawable.ic_infrared_induction;
                    case 13:
                    case 9992: // 烟感
                        return R.drawable.ic_smoke;
                    case 14: // 燃气
                        return R.drawable.ic_gas;
                    case 15:
                    case 16:
                    case 9993: // 防盗门磁
                        return R.drawable.ic_magnetic_door;
                    case 17:
                    case 9995: // 普通报警
                        return R.drawable.ic_general_alarm;
                    case 101: // 水浸
                        return R.drawable.ic_water;
                    case 103: // 一氧化碳
                        return R.drawable.ic_co;
                    // This alarm subtype returns the same drawable as the MANIPULATOR device type.
                    case 104: // 机械手
                        return R.drawable.ic_manipulator;
                    // An unknown alarm subtype returns 0 here instead of a general alarm icon.
                    default:
                        return 0;
                }
            case Classify.BACKGROUND_MUSIC:// 背景音乐
                return R.drawable.ic_music;
            case Classify.FLOOR_HEATING:// 电暖器（地暖）
                return R.drawable.ic_floor_heating;
            case Classify.ENVIRONMENT:// 空气检测
                return R.drawable.ic_air_monitor;
            case Classify.CAMERA:// 摄像头
                return R.drawable.ic_camera;
        }
        return 0;
    }
}
