/*
 * Masks the middle of a string with asterisks, keeping a given number of characters at each end.
 */
package com.welmelor.app.utils;

/**
 * 字符串处理。
 */
public class StringUtils {

    /**
     * 保留前 front 位和后 end 位，中间换成 *，如 13812345678 (3, 4) → 138****5678。
     * 字符串不够长时原样返回。
     */
    public static String replaceString2Star(String content, int front, int end) {
        // When front plus end equals the length, the string is also returned unchanged, so masking
        // always writes at least one asterisk.
        if (content == null || front < 0 || end < 0 || front + end >= content.length()) {
            return content;
        }
        StringBuilder sb = new StringBuilder(content.substring(0, front));
        // For example, "abcdef" with (2, 2) keeps "ab", adds stars for indexes 2 and 3, then
        // appends "ef", giving "ab**ef".
        for (int i = front; i < content.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(content.length() - end)).toString();
    }
}
