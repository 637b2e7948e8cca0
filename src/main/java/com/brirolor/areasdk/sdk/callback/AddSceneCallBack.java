/*
 * Reports success or failure of adding a scene.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddSceneCallBack extends BaseCallBack {

    void onSuccess();
}
