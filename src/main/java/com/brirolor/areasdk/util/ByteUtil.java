/*
 * Turns packet bytes into uppercase hex text, either as one space-separated line or laid out in
 * fields and rows.
 */
package com.brirolor.areasdk.util;

/**
 * 数据包的十六进制显示
 */
public class ByteUtil {

    /**
     * 一个字节的两位大写十六进制，如 0x0A -> "0A"
     */
    public static String getFormatHexStr(byte b) {
        // b & 0xFF maps the signed byte into 0..255, so for example -1 becomes 255 and prints as
        // FF.
        return String.format("%02X", b & 0xFF);
    }

    /**
     * 各字节的十六进制，以空格分隔
     */
    public static String getFormatHexStr(byte[] data) {
        StringBuilder builder = new StringBuilder();
        // An empty array yields an empty string, and a null array throws NullPointerException.
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(getFormatHexStr(data[i]));
        }
        return builder.toString();
    }

    /**
     * 按包的4字节字段分组显示，每行16字节
     */
    public static String cmdFormat(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                // Chooses the separator placed before byte i: a newline at multiples of 16, two
                // spaces at other multiples of 4, and one space otherwise. For example, i=4 gets
                // two spaces and i=16 a newline.
                builder.append(i % 16 == 0 ? "\n" : i % 4 == 0 ? "  " : " ");
            }
            builder.append(getFormatHexStr(data[i]));
        }
        return builder.toString();
    }
}
