/*
 * Lets the scene list hand a scene and its row position back.
 */
package com.brirolor.smarthome.page.machinemanage.scenemode;

import com.brirolor.areasdk.sdk.bean.Scene;

/**
 * 情景管理：编辑情景
 */
public interface ISceneManage {

    void editScene(Scene scene, int position);
}
