/*
 * Reports success or failure of setting a scene's linkage steps.
 */
package com.brirolor.areasdk.sdk.callback;

public interface SetSceneLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
