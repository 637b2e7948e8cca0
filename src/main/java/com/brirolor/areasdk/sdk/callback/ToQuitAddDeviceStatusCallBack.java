/*
 * Reports success or failure of taking the host out of add-device state.
 */
package com.brirolor.areasdk.sdk.callback;

public interface ToQuitAddDeviceStatusCallBack extends BaseCallBack {

    void onSuccess();
}
