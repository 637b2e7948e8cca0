/*
 * Reports success or failure of editing a device linkage.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditDeviceLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
