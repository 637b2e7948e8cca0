/*
 * Reports success or failure of setting a door lock open linkage.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DoorLockOpenLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
