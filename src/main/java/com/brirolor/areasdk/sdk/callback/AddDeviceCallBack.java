/*
 * Reports the outcome of adding a device and hands over the newly registered device on success.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Device;

public interface AddDeviceCallBack extends BaseCallBack {

    /**
     * @param device 主机报上来的新注册设备
     */
    void onSuccess(Device device);
}
