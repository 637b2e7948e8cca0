/*
 * Classifies device attributes by access level and by name, and computes the next value when a
 * boolean or enum attribute is stepped. getPropertyByName fetches an attribute from a device by
 * its name.
 */
package com.brirolor.smarthome.scene.util;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.EnumRange;
import com.brirolor.smarthome.scene.enums.AttributeEditType;

import java.util.List;

public class PropertyUtil {


    /**
     * NORMAL counts as both controllable and readable; CONTROL is only controllable and READ only
     * readable.
     */
    public static boolean isControllableProperty(int authority) {
        return authority == AttributeEditType.NORMAL || authority == AttributeEditType.CONTROL;
    }


    public static boolean isReadableProperty(int authority) {
        return authority == AttributeEditType.NORMAL || authority == AttributeEditType.READ;
    }


    /**
     * 是否为详情页中心面板显示的属性
     */
    public static boolean isDetailCenterProperty(DevAttribute property) {
        // Property and its name must be non-null unless isEnvProperty already matched.
        if (isEnvProperty(property))
            return true;
        String name = property.getName();
        return name.equals("useTime")
                || name.equals("outDoorTemperature")
                || name.equals("inDoorTemperature")
                || name.equals("inDoorHumidity")
                || name.equals("heatingStatus")
                || name.equals("errorCode")
                || name.equals("alarmCode");
    }


    /**
     * 是否为环境属性
     */
    public static boolean isEnvProperty(DevAttribute property) {
        if (property != null && property.getName() != null)
            return isEnvProperty(property.getName());
        return false;
    }


    /**
     * Exact, case-sensitive match against a fixed name list; null gives false.
     */
    public static boolean isEnvProperty(String name) {
        if (name == null)
            return false;
        return name.equals("temperature")
                || name.equals("humidity")
                || name.equals("pm25")
                || name.equals("ch2o")
                || name.equals("tvoc")
                || name.equals("voc")
                || name.equals("co2")
                ||  name.equals("strainerStatus");
    }

    /**
     * 获取枚举型属性的范围里的下一个值
     */
    public static String getNextEnumValue(DevAttribute property) {
        // Cycles in list order: with values [0, 1, 2], current "1" gives "2" and "2" wraps to "0".
        // A null or empty range gives null, a single entry is returned as is, and a current value
        // that is null or absent from the range gives the first entry.
        List<EnumRange> enumRanges = property.getEnumRange();
        if (enumRanges == null || enumRanges.size() == 0)
            return null;
        else if (enumRanges.size() == 1)
            return String.valueOf(enumRanges.get(0).getValue());
        if (property.getValue() != null) {
            // A non-numeric current value makes parseInt throw NumberFormatException.
            int value = Integer.parseInt(property.getValue());
            for (int i = 0; i < enumRanges.size(); i++) {
                if (enumRanges.get(i).getValue() == value) {
                    if (i == enumRanges.size() - 1) {
                        return String.valueOf(enumRanges.get(0).getValue());
                    } else {
                        return String.valueOf(enumRanges.get(i + 1).getValue());
                    }
                }
            }
        }
        return String.valueOf(enumRanges.get(0).getValue());
    }

    /**
     * 获取布尔型属性下一个值
     */
    public static String getNextBooleanValue(DevAttribute property) {
        // Flips the exact strings "true" and "false"; null or any other text returns null.
        if (property.getValue() != null) {
            if (property.getValue().equals("false"))
                return "true";
            else if (property.getValue().equals("true"))
                return "false";
        }
        return null;
    }

    /**
     * 根据属性名返回设备的某个属性
     */
    public static DevAttribute getPropertyByName(Device device, String name) {
        // Returns the first attribute with exactly this name, or null when device, name or the
        // property list is null or nothing matches.
        if (device != null && name != null && device.getProperties() != null)
            for (DevAttribute devAttribute : device.getProperties()) {
                if (devAttribute.getName().equals(name))
                    return devAttribute;
            }
        return null;
    }
}
