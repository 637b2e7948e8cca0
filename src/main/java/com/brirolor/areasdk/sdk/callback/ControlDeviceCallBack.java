/*
 * Reports a device control result and passes the device's new status on success.
 */
package com.brirolor.areasdk.sdk.callback;

public interface ControlDeviceCallBack extends BaseCallBack {

    /**
     * @param status 设备回报的新状态
     */
    void onSuccess(int status);
}
