/*
 * A single-device lookup: success yields one Device rather than a list.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Device;

public interface OnSearchSingleDeviceCallBack extends BaseCallBack {
    void onSuccess(Device device);
}
