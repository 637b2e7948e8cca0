/*
 * Delivers a list of DeviceInfo, each holding its MAC as both a long and a string.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.DeviceInfo;

import java.util.List;

public interface OnGetDevicesMacsCallBack extends BaseCallBack {
    void onSuccess(List<DeviceInfo> deviceInfoList);
}
