/*
 * Reports success or failure of editing an alarm device.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditAlarmDeviceCallBack extends BaseCallBack {

    void onSuccess();
}
