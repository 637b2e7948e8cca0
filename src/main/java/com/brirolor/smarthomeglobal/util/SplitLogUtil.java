/*
 * Writes a long string to the debug log as consecutive pieces of at most 3000 characters, each
 * prefixed with "log: ".
 */
package com.brirolor.smarthomeglobal.util;

import android.util.Log;

/**
 * description：用于分割日志，以分多条显示
 */

public class SplitLogUtil {

    /**
     * @param tag   日志前缀
     * @param value 需要输出的信息
     */
    public static void d(String tag, String value) {
        // An empty string yields no segments, so nothing is logged.
        String[] segment = str_split(value, 3000);
        for (String infoItem : segment) {
            Log.d(tag, "log: " + infoItem);
        }
    }

    /**
     * @param inputStr      输入的整体字符串
     * @param maxLength 每段的最大字符数
     * @return 返回分割后的集合
     */
    private static String[] str_split(String inputStr, int maxLength) {
        String[] segment;
        int length = inputStr.length();
        // The array size is the length divided by maxLength, rounded up: 7000 characters give
        // (7000+2999)/3000 = 3 segments, covering 0-3000, 3000-6000 and 6000-7000.
        segment = new String[(length + maxLength - 1) / maxLength];
        for (int i = 0; i < length; i += maxLength) {
            if (length - i > maxLength)
                segment[i / maxLength] = inputStr.substring(i, maxLength + i);
            else
                segment[i / maxLength] = inputStr.substring(i, length - i + i);
        }
        return segment;
    }
}
