/*
 * Formats ratios to fixed decimals and wraps a count in an orange-styled HTML sentence for
 * display.
 */
package com.cymenia.cloudparking.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class TxtUtil {

	/**
	 * 保留2位小数
	 */
	public static String getTwoDecimalPlaces(int i, int total) {

		DecimalFormat df   = new DecimalFormat("0.00");//格式化小数
		// The division is done in float, so 1 of 3 gives 0.33. A total of 0 yields infinity or NaN
		// text instead of an exception, and the decimal separator follows the default locale.
		String        num  = df.format((float) i / total);//返回的是String类型

		return num;
	}
	/**
	 * 保留1位小数
	 */
	public static String getOneDecimalPlaces(int i, int total) {

		DecimalFormat df   = new DecimalFormat("0.0");//格式化小数
		String        num  = df.format((float) i / total);//返回的是String类型

		return num;
	}

	public static Spanned formatTextTotal(String total) {

		// An empty or null count shows as 0.
		if (TextUtils.isEmpty(total))
			total = "0";
		String totalString = "您附近有 <font color='#FF6900'><normal>" + total + "</normal></font> 个停车场";
		return Html.fromHtml(totalString);
	}

	public static Spanned formatEnTextTotal(String total) {

		if (TextUtils.isEmpty(total))
			total = "0";
		String totalString = "<font color='#FF6900'><normal>" + total + "</normal></font> Park near by your location";
		return Html.fromHtml(totalString);
	}
}
