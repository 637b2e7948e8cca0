/*
 * Delivers the list of device linkage rules found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import java.util.List;

public interface SearchDeviceLinkageCallBack extends BaseCallBack {

    void onSuccess(List<DeviceLinkage> list);
}
