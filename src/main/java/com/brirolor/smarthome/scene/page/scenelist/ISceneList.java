/*
 * Callbacks a scene row uses to report long press, tap and execute.
 */
package com.brirolor.smarthome.scene.page.scenelist;

import com.brirolor.areasdk5000.bean.Scene;

public interface ISceneList {

    void onLongSelectedScene(Scene scene);

    void onSelectedScene(Scene scene);

    void onExecuteScene(Scene scene);
}
