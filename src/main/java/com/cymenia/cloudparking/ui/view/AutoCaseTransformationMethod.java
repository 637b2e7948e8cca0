/*
 * Pairs LOWER and UPPER by index, so 'a' shows as 'A' and 'z' as 'Z'; digits, symbols and
 * non-ASCII characters are shown as typed.
 */
package com.cymenia.cloudparking.ui.view;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示时小写字母转大写（输入的内容本身不变）
 */
public class AutoCaseTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
