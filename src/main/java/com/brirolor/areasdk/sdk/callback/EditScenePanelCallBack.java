/*
 * Callback for editing a scene panel; onSuccess reports completion without data.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditScenePanelCallBack extends BaseCallBack {
    public void onSuccess();
}
