/*
 * Turns device attribute data into display text: language-dependent names from a Display, names of
 * enum values, and open or close text for boolean values.
 */
package com.brirolor.smarthome.scene.util;

import android.content.Context;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Display;
import com.brirolor.areasdk5000.bean.EnumRange;
import com.brirolor.code.utils.PhoneUtil;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.enums.AttributeType;

public class DisplayUtil {
    public static String getDisplayName(Display display) {
        // Language code 2 selects the en text; any other code uses zh, falling back to zhCn when
        // zh is null.
        if (PhoneUtil.getLanguage() == 2) {
            return display.getEn();
        } else {
            if (display.getZh() != null) {
                return display.getZh();
            } else {
                return display.getZhCn();
            }
        }
    }

    public static String getEnumRangeValueName(DevAttribute property) {
        if (property.getEnumRange() != null) {
            for (EnumRange enumRange : property.getEnumRange()) {
                // The stored value is parsed with Integer.valueOf before comparing; a null value
                // skips every entry and yields "", and non-numeric text throws
                // NumberFormatException.
                if (property.getValue() != null && enumRange.getValue() == Integer.valueOf(property.getValue())) {
                    return DisplayUtil.getDisplayName(enumRange.getDisplay());
                }
            }
        }
        return "";
    }

    /**
     * Same lookup for a given value rather than the current one; value must be numeric text.
     */
    public static String getEnumRangeValueName(DevAttribute property, String value) {
        if (property.getEnumRange() != null) {
            for (EnumRange enumRange : property.getEnumRange()) {
                if (enumRange.getValue() == Integer.valueOf(value)) {
                    return DisplayUtil.getDisplayName(enumRange.getDisplay());
                }
            }
        }
        return "";
    }

    public static String getValueName(DevAttribute property, String value, Context context) {
        if (property.getType() == AttributeType.BOOLEAN) {
            // Only the exact string "true" maps to open; "false", "1" or any other text maps to
            // close, and value must be non-null.
            if (value.equals("true")) {
                return context.getString(R.string.open);
            } else {
                return context.getString(R.string.close);
            }
        } else if (property.getType() == AttributeType.ENUM) {
            return DisplayUtil.getEnumRangeValueName(property, value);
        } else if (property.getType() == AttributeType.NUMBER) {
        }
        return value;
    }
}
