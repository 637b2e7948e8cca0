/*
 * Search result as a list of devices; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Device;

import java.util.List;

public interface OnSearchDeviceCallBack extends BaseCallBack {
    void onSuccess(List<Device> deviceList);
}
