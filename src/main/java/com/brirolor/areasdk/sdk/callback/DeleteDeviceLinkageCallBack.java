/*
 * Reports success or failure of deleting a device linkage.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteDeviceLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
