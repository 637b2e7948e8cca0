/*
 * Builds a Basic authorization value from the account, an epoch-seconds expiry one day ahead, and
 * an MD5 of token plus expiry.
 */
package com.brirolor.smarthome.mqtt.interceptor;

import com.brirolor.code.utils.Base64Util;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.util.MD5Utils;

public class BasicAuthorizationUtil {
  private static final String TAG = "BasicAuthor";

  public static String encode(String account, String token) {
    String expir = String.valueOf(System.currentTimeMillis() / 1000 + 24 * 60 * 60);// 当前时间加上一天
    LogUtil.d(TAG, "encode: expir = " + expir);
    // Token and expiry are hashed joined, e.g. token abc with expiry 1700 hashes abc1700.
    String temp = account + ":" + "expir=" + expir + ";" + "md5=" + MD5Utils.str2MD5(token + expir);
    LogUtil.d(TAG, "encode: account=" + account);
    return "Basic " + Base64Util.encode(temp);
  }
}
