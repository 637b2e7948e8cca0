/*
 * Callback through which the scene grid hands a tapped scene back to its host.
 */
package com.brirolor.smarthome.scene.page.scenelistdialog;

import com.brirolor.areasdk5000.bean.Scene;

public interface ISceneControl {
    void onExecuteScene(Scene scene);
}
