/*
 * Small app-wide helpers: sending the user to login on error code 31, giving the API base address
 * from Config, and testing a list for null or empty.
 */
package com.brirolor.global.util;

import android.content.Intent;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.global.Config;
import com.brirolor.global.Constants;

import java.util.List;

public class Utils {


    /**
     * 错误码为31时跳转到登录界面
     */
    public static boolean isToLogin(String errCode){
        if("31".equals(errCode)){
            try {
                Intent intent = new Intent(Constants.LOGINACTIVITY);
                intent.putExtra("isLogout", true);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppGlobal.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true for code 31 even when starting the login screen threw.
            return true;
        }
        return false;
    }

    /**
     * 接口基础地址
     */
    public static String getApiUrl(){


        return Config.HARD_CLOUD_URL;
    }

    /**
     * 判断该列表是否有效
     */
    public static boolean isListNotNull(List list) {
        return list != null && list.size() > 0;
    }


}
