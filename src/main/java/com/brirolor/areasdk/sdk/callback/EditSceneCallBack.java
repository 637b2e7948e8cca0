/*
 * Reports success or failure of editing a scene.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditSceneCallBack extends BaseCallBack {

    void onSuccess();
}
