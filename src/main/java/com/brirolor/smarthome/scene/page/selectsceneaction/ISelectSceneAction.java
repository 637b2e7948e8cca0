/*
 * Callback through which the scene list reports the scene the user tapped.
 */
package com.brirolor.smarthome.scene.page.selectsceneaction;

import com.brirolor.areasdk5000.bean.Scene;

public interface ISelectSceneAction {
    void onSelectScene(Scene scene);
}
