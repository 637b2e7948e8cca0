/*
 * Reports success or failure of adding a device linkage rule.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddDeviceLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
