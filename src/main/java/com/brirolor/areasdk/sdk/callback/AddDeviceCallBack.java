package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Device;

public interface AddDeviceCallBack extends BaseCallBack {

    /**
     * @param device 新注册的设备，主机报的设备号无效时为 null
     */
    void onSuccess(Device device);
}
