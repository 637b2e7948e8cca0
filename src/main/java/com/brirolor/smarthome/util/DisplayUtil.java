/*
 * Picks localized text for display names and turns a property value into readable text based on
 * the property's type. Type 1 shows open or close. Type 3 looks up the matching enum-range item
 * and shows its display name. All other types show the value's toString. Language code 2 selects
 * English, and every other code shows Chinese.
 */
package com.brirolor.smarthome.util;

import android.content.Context;

import com.brirolor.areasdk5000.bean.Display;
import com.brirolor.code.utils.PhoneUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.bean.XEnumRangeItem;
import com.brirolor.smarthome.enums.PropertyValue;

import java.util.Map;

public class DisplayUtil {

    /**
     * 获取显示名称
     */
    public static String getDisplayName(Display display) {
        int lan = PhoneUtil.getLanguage();
        if (lan == 2) return display.getEn();
        else return display.getZh();//其他展示中文
    }

    /**
     * 获取显示名称
     */
    public static String getDisplayName(Map<String, String> dis) {
        int lan = PhoneUtil.getLanguage();
        // Map.get returns null when the map has no entry for the chosen language.
        if (lan == 2) return dis.get("en");
        else return dis.get("zh");//其他展示中文
    }

    /**
     * 获取属性的值的名称
     */
    public static String getValueName(Property property, Context context) {
        return getValueName(property, property.getValue(), context);
    }

    /**
     * 获取属性的值的名称
     */
    public static String getValueName(Property property, Object value, Context context) {
        if (property.getType() == 1) {
            // Any value that does not equal SWITCH_OPEN, including unexpected values, is shown as
            // closed.
            if (value.equals(PropertyValue.SWITCH_OPEN)) {
                return context.getString(R.string.open);
            }
            return context.getString(R.string.close);
        } else if (property.getType() == 3) {
            // The value is parsed through its string form and truncated, so both "2.0" and 2 look
            // up item 2. The boxed Integer matches only an item whose getValue() is an Integer
            // with the same value.
            return getEnumRangeValueName(property, (int) Float.parseFloat(value.toString()));
        } else if (property.getType() == 2) {
            return value.toString();
        }
        return value.toString();
    }

    private static String getEnumRangeValueName(Property property, Object value) {
        if (property.getxEnumRange() != null) {
            for (XEnumRangeItem item : property.getxEnumRange()) {
                if (value.equals(item.getValue())) {
                    return getDisplayName(item.getDisplay());
                }
            }
        }
        // No range list or no matching item gives an empty string.
        return "";
    }
}
