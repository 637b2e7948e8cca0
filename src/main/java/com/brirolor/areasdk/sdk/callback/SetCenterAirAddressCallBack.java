/*
 * Callback for setting a central air address; onSuccess carries no data.
 */
package com.brirolor.areasdk.sdk.callback;

public interface SetCenterAirAddressCallBack extends BaseCallBack {
    public void onSuccess();
}
