/*
 * Returns the same home drawable for every type and scene; both arguments are ignored.
 */
package com.brirolor.smarthome.scene.util;

import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.smarthome.scene.R;

public class SceneIconUtil {
    public static int getSceneIconSrc(int type, Scene scene) {
        return R.drawable.ic_scene_icon_device_detail_home;
    }
}
