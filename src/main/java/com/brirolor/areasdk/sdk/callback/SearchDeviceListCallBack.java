/*
 * Delivers the list of devices found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Device;
import java.util.List;

public interface SearchDeviceListCallBack extends BaseCallBack {

    void onSuccess(List<Device> list);
}
