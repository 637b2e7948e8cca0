/*
 * Interprets a state code from a payment call and builds page URLs that carry the current session
 * account.
 */
package com.cymenia.cloudparking.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirolor.global.Constants;
import com.brirolor.global.entity.SessionCache;

/**
 * 支付需要的工具类
 */

public class PayUtils {

	public static boolean isState(Context context, String state) {

		// On "31" it starts the login screen by action name and returns false. NEW_TASK lets a
		// non-Activity context start it, and any error in starting it is only printed.
		if ("31".equals(state)) {
			//未登陆，前往登陆界面
			try {
				Intent intent = new Intent(Constants.LOGINACTIVITY);
				intent.putExtra("isLogout", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		// Only "0" counts as success; null and any other code give false.
		return "0".equals(state);

	}

	/**
	 * URL处理
	 */
	public static String getH5Url(String url) {

		if (TextUtils.isEmpty(url)) {
			return "";
		}

		// Joins with & when a query already exists. For example, page?id=1 becomes
		// page?id=1&account=A&app=4.
		if (url.contains("?")) {
			url += "&account=" + SessionCache.get().getAccount() + "&app=4";
		} else {
			url += "?account=" + SessionCache.get().getAccount() + "&app=4";
		}
		return url;
	}
}
