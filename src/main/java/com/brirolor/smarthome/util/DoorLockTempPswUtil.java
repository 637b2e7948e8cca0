/*
 * Converts a temporary door-lock password bean to and from pipe-separated text with five fields in
 * order: password, begin time, duration, allowed uses and used count. Parsing returns null, and
 * logs why, when the text has fewer than five fields or when the password or begin time has the
 * wrong length. Empty text returns null without logging. tempPswBeanToContent writes the fields
 * back in the same order.
 */
package com.brirolor.smarthome.util;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.smarthome.bean.SmartDoorTempPwd;

import java.util.HashMap;
import java.util.Map;

public class DoorLockTempPswUtil {

    public static final int TEMP_PSW_SPLIT_LENGTH = 5;
    private static final String TAG = "DoorLockTempPswUtil";

    public static Map<Long, String> pswContentCacheMap = new HashMap<>();

    public static SmartDoorTempPwd pswContentToBean(String psw) {
        SmartDoorTempPwd smartDoorTempPwd = null;
        if (!TextUtils.isEmpty(psw)) {
            // split takes a regular expression, so the pipe must be escaped. Trailing empty fields
            // are dropped, so "a|b|c|d|" yields only four parts and is rejected. Fields after the
            // fifth are ignored.
            String[] splitStr = psw.split("\\|");
            if (splitStr.length >= TEMP_PSW_SPLIT_LENGTH) {
                String password = splitStr[0];
                String beginTime = splitStr[1];
                String duribility = splitStr[2];
                String times = splitStr[3];
                String used_times = splitStr[4];

                // The password must be exactly 6 characters and the begin time exactly 16
                // characters.
                if (password.length() == 6) {
                    if (beginTime.length() == 16) {
                        smartDoorTempPwd = new SmartDoorTempPwd();
                        smartDoorTempPwd.setEffectTime(beginTime);
                        // The duration is parsed as a float and truncated, so "2.5" becomes 2. The
                        // two count fields must be plain integers. Non-numeric text in any of
                        // these three fields throws NumberFormatException to the caller.
                        smartDoorTempPwd.setEffectiveTime((int) Float.parseFloat(duribility));
                        smartDoorTempPwd.setTempPWD(password);
                        smartDoorTempPwd.setEffectiveNum(Integer.parseInt(times));
                        smartDoorTempPwd.setState(Integer.parseInt(used_times));

                    } else {
                        Log.e(TAG, "beginTime's length mast be 6, content=" + psw);
                    }
                } else {
                    Log.e(TAG, "password's length mast be 6, content=" + psw);
                }
            } else {
                Log.e(TAG, "psw content format err, value:" + psw);
            }
        }
        return smartDoorTempPwd;
    }

    public static String tempPswBeanToContent(SmartDoorTempPwd pwd) {
        if (pwd != null) {
            return pwd.getTempPWD()
                    + "|" + pwd.getEffectTime()
                    + "|" + (int) pwd.getEffectiveTime()
                    + "|" + pwd.getEffectiveNum()
                    + "|" + pwd.getState();
        }
        // A null bean gives an empty string, which parses back to null.
        return "";
    }
}
