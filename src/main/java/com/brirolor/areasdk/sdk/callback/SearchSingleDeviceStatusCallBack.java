/*
 * Callback for a single device status query; onSuccess receives the status as an int.
 */
package com.brirolor.areasdk.sdk.callback;

public interface SearchSingleDeviceStatusCallBack extends BaseCallBack {
    public void onSuccess(int status);
}
