/*
 * Reports success or failure of deleting a device.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteDeviceCallBack extends BaseCallBack {

    void onSuccess();
}
