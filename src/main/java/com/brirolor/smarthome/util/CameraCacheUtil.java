/*
 * Saves the camera list as JSON in shared preferences and reads it back. The storage key is a
 * fixed prefix followed by the signed-in account, so each account has its own entry. A null or
 * empty list removes the entry instead of storing an empty array. Reading returns null when
 * nothing is stored or when the stored JSON fails to parse.
 */
package com.brirolor.smarthome.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.util.JsonUtil;

import java.util.List;

import org.json.JSONException;

public class CameraCacheUtil {
    private static final String CAMERA_LIST_KEY = "cameraList_cache";

    public static void cacheCameras(List<Camera> data) {
        if (data != null && data.size() > 0) {
            // The key is rebuilt from SessionCache on every call, so a read only finds a list
            // written while the same account was signed in.
            SharedPreUtils.setString(CAMERA_LIST_KEY + SessionCache.get().getAccount(), new Gson().toJson(data));
        } else {
            SharedPreUtils.removeParams(CAMERA_LIST_KEY + SessionCache.get().getAccount());
        }
    }

    public static List<Camera> getCacheCameras() {
        String cameras = SharedPreUtils.getString(CAMERA_LIST_KEY + SessionCache.get().getAccount());
        List<Camera> list = null;

        if (!TextUtils.isEmpty(cameras)) {
            try {
                list = JsonUtil.jsonToArray(cameras, Camera.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
