/*
 * Reports success or failure of editing a device.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditDeviceCallBack extends BaseCallBack {

    void onSuccess();
}
