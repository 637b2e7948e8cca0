/*
 * Reports success or failure of deleting a scene.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteSceneCallBack extends BaseCallBack {

    void onSuccess();
}
