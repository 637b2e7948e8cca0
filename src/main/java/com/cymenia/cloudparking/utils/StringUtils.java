/*
 * Small string helpers for null-safe defaults and for checking whether a string starts with a
 * digit.
 */
package com.cymenia.cloudparking.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 进行字符进行优化处理类
 */

public class StringUtils {

	/**
	 * 如果该字符串为空，则返回空字符串；
	 *
	 * @param mString 需要判断的字符串
	 * @return 返回新的字符串
	 */
	public static String checkStrinNull(String mString) {

		String newstr = mString;
		// Both null and "" come back as "", and other strings are returned unchanged.
		if (TextUtils.isEmpty(newstr))
			newstr = "";
		return newstr;
	}

	/**
	 * 判断递过来的字符串是否是以数字开头
	 *
	 * @param cHeadStr 需要判断的字符串
	 */
	public static boolean isStartWithNumber(String cHeadStr) {

		if (cHeadStr.length() == 0) {
			return false;
		}
		//判断第一个字符是不是数字
		Matcher m = Pattern.compile("[0-9]*").matcher(cHeadStr.charAt(0) + "");
		if (!m.matches()) {
			return false;
		}

		return true;
	}

}
