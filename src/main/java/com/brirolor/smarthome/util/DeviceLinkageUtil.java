/*
 * Decodes a packed linkage value after ByteUtil.intTobyte splits it into four bytes. Byte 0
 * selects the property name and byte 1 selects the comparison sign. The last two bytes are
 * reassembled into a signed 16-bit value.
 */
package com.brirolor.smarthome.util;

import com.brirolor.code.utils.ByteUtil;

/**
 * 设备联动关联值转化工具
 */
public class DeviceLinkageUtil {
    public static int getPropertyValue(int value) {
        byte[] bytes = ByteUtil.intTobyte(value);
        int len = 4;
        int valueNew = ByteUtil.getInt(new byte[]{
                bytes[len - 2],
                bytes[len - 1],
                (byte) 0,
                (byte) 0
        });

        // The result is treated as a 16-bit two's-complement number. For example, 0xFFFE (65534)
        // becomes 65534 - 65535 - 1 = -2, while 0x7FFF stays 32767.
        if (valueNew >= 0x8000) valueNew = valueNew - 0x0000FFFF - 1;
        return valueNew;
    }

    /**
     * 关联设备属性:0无, 1PM2.5,2温度, 3湿度, 默认0
     */
    public static String getPropertyName(int value) {
        byte[] bytes = ByteUtil.intTobyte(value);
        byte propertyCode = bytes[0];

        // Any property code other than 0 to 3 gives an empty string.
        switch (propertyCode) {
            case 0:
                return "NULL";
            case 1:
                return "PM2.5";
            case 2:
                return "温度";
            case 3:
                return "湿度";
        }
        return "";
    }

    /**
     * 联动条件: 等于：0，大于：1，小于：2
     */
    public static String getCondition(int value) {
        byte[] bytes = ByteUtil.intTobyte(value);
        byte conditionCode = bytes[1];

        // Any condition code other than 0 to 2 gives a single space.
        switch (conditionCode) {
            case 0:
                return " = ";
            case 1:
                return " > ";
            case 2:
                return " < ";
        }
        return " ";
    }
}
