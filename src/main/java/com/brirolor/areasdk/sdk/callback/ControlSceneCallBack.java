/*
 * Reports success or failure of running a scene.
 */
package com.brirolor.areasdk.sdk.callback;

public interface ControlSceneCallBack extends BaseCallBack {

    void onSuccess();
}
