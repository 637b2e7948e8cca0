/*
 * Reports success or failure of editing an infrared remote.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditInfraredCallBack extends BaseCallBack {

    void onSuccess();
}
