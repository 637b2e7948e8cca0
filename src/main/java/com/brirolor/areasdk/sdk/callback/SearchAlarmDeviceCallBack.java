/*
 * Delivers the list of alarm devices found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import java.util.List;

public interface SearchAlarmDeviceCallBack extends BaseCallBack {

    void onSuccess(List<AlarmDevice> list);
}
