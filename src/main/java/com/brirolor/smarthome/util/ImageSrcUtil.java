/*
 * Maps numeric codes to drawable resource ids so that screens can show an icon for a device or an
 * image of a gateway body. Each of the three static methods is a separate switch over int codes.
 * None of them keeps any state, so they can be called in any order. Two overloads cover devices:
 * one is keyed by a type plus, for type 9 only, a subtype, and the other by a single type code.
 * The two overloads number their types differently: type 6 gives a curtain in one and a dome light
 * in the other. The third method maps a model code to a body image, and every method returns 0 for
 * a code it does not list.
 */
package com.brirolor.smarthome.util;

import com.brirolor.smarthome.R;

/**
 * 匹配对应的资源
 */
public class ImageSrcUtil {

    /**
     * 根据设备type、subtype匹配图标
     * @param deviceType - 设备类型
     * @param subType - 设备子类型
     */
    public static int matchDeviceIconSrc(int deviceType, int subType) {
        // Starts at 0, which Android never assigns to a resource, so a caller can test for 0 to
        // tell that no icon matched. Any deviceType not listed, or type 9 with an unlisted
        // subType, leaves it unchanged.
        int icon = 0;
        // subType is read only when deviceType is 9 and is ignored for every other type, so
        // matchDeviceIconSrc(5, 12) gives the socket icon, not the infrared one.
        switch (deviceType) {
            case 6:
                icon = R.drawable.protection_curtain;
                break;
            case 2:
                icon = R.drawable.fresh_air_system;
                break;
            case 1:
                icon = R.drawable.protection_dome_light;
                break;
            case 3:
                icon = R.drawable.protection_air_conditioning;
                break;
            case 11:
                icon = R.drawable.floor_heating;
                break;
            case 7:
                icon = R.drawable.lock;
                break;
            case 8:
                icon = R.drawable.scenario;
                break;
            case 4:
                icon = R.drawable.ic_manipulator;
                break;
            case 5:
                icon = R.drawable.socket;
                break;
            case 14:
                icon = R.drawable.ic_camera;
                break;
            case 12:
                icon = R.drawable.ic_air_monitor;
                break;
            case 10:
                icon = R.drawable.music;
                break;
            case 9:
                // These subtype codes are the same numbers the one-argument overload takes as
                // whole types, e.g. (9, 13) and (13) both give the smoke icon. Subtype 104 reuses
                // the icon of type 4.
                switch (subType) {
                    case 12:
                        icon = R.drawable.infrared_induction;
                        break;
                    case 15:
                        icon = R.drawable.magnetic_door;
                        break;
                    case 14:
                        icon = R.drawable.gas;
                        break;
                    case 13:
                        icon = R.drawable.smoke;
                        break;
                    case 11:
                        icon = R.drawable.emergency_alarm;
                        break;
                    case 17:
                        icon = R.drawable.general_alarm;
                        break;
                    case 16:
                        icon = R.drawable.window_magnetic;
                        break;
                    case 19:
                        icon = R.drawable.ic_infrared_curtain;
                        break;
                    case 27:
                        icon = R.drawable.call_police;
                        break;
                    case 101:
                        icon = R.drawable.water;
                        break;
                    case 102:
                        icon = R.drawable.siren;
                        break;
                    case 103:
                        icon = R.drawable.co;
                        break;
                    case 104:
                        icon = R.drawable.ic_manipulator;
                        break;
                }

                // Reached for every subtype, matched or not, so (9, 20) matches no inner case and
                // returns 0.
                break;
        }

        return icon;
    }

    /**
     * 根据设备type匹配图标
     * @param deviceType - 设备类型
     */
    public static int matchDeviceIconSrc(int deviceType) {
        // Uses its own numbering rather than that of the two-argument overload, so a code must be
        // passed to the overload it belongs to: 10 gives the curtain here but music there.
        int icon = 0;
        // Several codes share one icon through stacked case labels that fall through to the same
        // assignment, e.g. 25 and 31 both give the fresh-air icon. The protection air-conditioning
        // icon is reached from 1, 8, 35, 36, 40, 49 and 53, while 39 gives a different
        // air-conditioning image.
        switch (deviceType) {
            case 10:
                icon = R.drawable.protection_curtain;
                break;
            case 25:
            case 31:
                icon = R.drawable.fresh_air_system;
                break;
            case 6:
            case 21:
                icon = R.drawable.protection_dome_light;
                break;
            case 7:
                icon = R.drawable.dimmer;
                break;
            case 1:
            case 8:
                icon = R.drawable.protection_air_conditioning;
                break;
            case 60:
                icon = R.drawable.ic_air_monitor;
                break;
            case 18:
            case 33:
                icon = R.drawable.lock;
                break;
            case 20:
            case 34:
                icon = R.drawable.scenario;
                break;
            case 2:
                icon = R.drawable.tv;
                break;
            case 3:
                icon = R.drawable.dvd;
                break;
            case 4:
                icon = R.drawable.set_top_box;
                break;
            case 5:
                icon = R.drawable.icon_custom;
                break;
            case 9:
                icon = R.drawable.socket;
                break;
            case 35:
            case 36:
                icon = R.drawable.protection_air_conditioning;
                break;
            case 38:
            case 50:
                icon = R.drawable.fresh_air_system;
                break;
            case 39:
                icon = R.drawable.air_conditioning;
                break;
            case 40: //空调版本自定义类型
            case 49: //空调版本自定义类型
            case 53: //空调版本自定义类型
                icon = R.drawable.protection_air_conditioning;
                break;
            case 41:
                icon = R.drawable.tv;
                break;
            case 42:
                icon = R.drawable.dvd;
                break;
            case 43:
                icon = R.drawable.set_top_box;
                break;
            case 44://多媒体、机器人版自定义类型
            case 45: //多媒体、机器人版自定义类型
                icon = R.drawable.icon_custom;
                break;
            case 46:
                icon = R.drawable.floor_heating;
                break;

            case 47:
            case 48:
                icon = R.drawable.socket;
                break;
            case 51:
                icon = R.drawable.ic_air_monitor;
                break;
            case 52:
                icon = R.drawable.music;
                break;
            case 54://新风版自定义类型
                icon = R.drawable.fresh_air_system;
                break;
            case 55://地暖版自定义类型
                icon = R.drawable.floor_heating;
                break;
            case 57: // 门锁
                icon = R.drawable.lock;
                break;
            //以下是通用类型
            case 103:
                // From this case on, the codes equal the subtypes that the two-argument overload
                // reads under type 9, so an alarm-style device can be passed by that code alone.
                // Code 19 is the exception, since it is listed only there.
                icon = R.drawable.co;
                break;
            case 14:
                icon = R.drawable.gas;
                break;
            case 15:
                icon = R.drawable.magnetic_door;
                break;
            case 13:
                icon = R.drawable.smoke;
                break;
            case 12:
                icon = R.drawable.infrared_induction;
                break;
            case 102:
                icon = R.drawable.siren;
                break;
            case 101:
                icon = R.drawable.water;
                break;
            case 27:
                icon = R.drawable.call_police;
                break;
            case 11:
                icon = R.drawable.emergency_alarm;
                break;
            case 17:
                icon = R.drawable.general_alarm;
                break;
            case 16:
                icon = R.drawable.window_magnetic;
                break;
            case 104:
                icon = R.drawable.ic_manipulator;
                break;
        }

        // Any code without a case, such as 19 or 56, returns 0.
        return icon;
    }

    /**
     * 根据机型匹配对应的机身图标
     *
     * @param machineType
     */
    public static int getMachineIcon(int machineType) {
        // Any model code not listed below returns 0, so callers need their own fallback image.
        int icon = 0;
        // Several model codes share a body image. Codes 1 and 6 pair up, as do 2 and 7. Codes 1001
        // to 1004 give the same four images as 2002 to 2005 in order, e.g. 1001 and 2002 both give
        // q1_equi.
        switch (machineType) {
            case 1:
            case 6:
                icon = R.drawable.mini_equi;
                break;
            case 1000:
                icon = R.drawable.c_equi;
                break;
            case 1001:
                icon = R.drawable.q1_equi;
                break;
            case 1002:
                icon = R.drawable.z1_equi;
                break;
            case 1003:
                icon = R.drawable.w1_equi;
                break;
            case 1004:
                icon = R.drawable.w2_equi;
                break;
            case 2:
                icon = R.drawable.infr_equi;
                break;
            case 4:
                icon = R.drawable.bus_equi;
                break;
            case 2000:
                icon = R.drawable.equi_18b;
                break;
            case 2001:
                icon = R.drawable.equi_18f;
                break;
            case 7:
                icon = R.drawable.infr_equi;
                break;
            case 2002:
                icon = R.drawable.q1_equi;
                break;
            case 2003:
                icon = R.drawable.z1_equi;
                break;
            case 2004:
                icon = R.drawable.w1_equi;
                break;
            case 2005:
                icon = R.drawable.w2_equi;
                break;
            case 2006:
                icon = R.drawable.equi_v2_u9_c;
                break;
            case 4000:
                // Codes are matched exactly, with no range test, so 4002 or 5003 return 0 even
                // though their neighbouring codes have images.
                icon = R.drawable.came_720p;
                break;
            case 4001:
                icon = R.drawable.came_1080p;
                break;
            case 3000:
                icon = R.drawable.ai_cateye;
                break;
            case 5000:
                icon = R.drawable.came_1080p1;
                break;
            case 5001:
                icon = R.drawable.came_1080p_h1;
                break;
            case 5002:
                icon = R.drawable.came_1080p_h2;
                break;
        }

        return icon;
    }
}
