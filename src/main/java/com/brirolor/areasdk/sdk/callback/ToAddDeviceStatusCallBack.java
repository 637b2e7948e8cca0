/*
 * Reports success or failure of putting the host into add-device state.
 */
package com.brirolor.areasdk.sdk.callback;

public interface ToAddDeviceStatusCallBack extends BaseCallBack {

    void onSuccess();
}
