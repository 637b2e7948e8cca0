/*
 * Reports success or failure of setting a door lock alarm linkage.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DoorLockAlarmLinkageCallBack extends BaseCallBack {

    void onSuccess();
}
