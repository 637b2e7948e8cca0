/*
 * Sorts device property names into fixed sets by exact, case-sensitive string match.
 * isDetailCenterProperty accepts every environment name plus a second set of names.
 */
package com.brirolor.smarthome.util;

import com.brirolor.smarthome.bean.Property;

public class PropertyUtil {

    public static boolean isEnvProperty(String property) {
        // A null name is not an environment property.
        if (property == null) {
            return false;
        }
        return property.equals("temperature") || property.equals("humidity") || property.equals("pm25") || property
                .equals("ch2o") || property.equals("tvoc") || property.equals("voc") || property.equals("co2") ||
                property.equals("strainerStatus");
    }

    public static boolean isEnvProperty(Property property) {
        if (property == null || property.getName() == null) {
            return false;
        }
        return isEnvProperty(property.getName());
    }

    public static boolean isDetailCenterProperty(Property property) {
        // Environment names are checked first, so "pm25" also counts as a detail-center property.
        if (isEnvProperty(property)) {
            return true;
        }
        // The null property and null name cases both end here as false.
        if (property == null || property.getName() == null) {
            return false;
        }
        String name = property.getName();
        return name.equals("useTime") || name.equals("outDoorTemperature") || name.equals("inDoorTemperature")
                || name.equals("inDoorHumidity") || name.equals("heatingStatus") || name.equals("errorCode")
                || name.equals("alarmCode");
    }

}
