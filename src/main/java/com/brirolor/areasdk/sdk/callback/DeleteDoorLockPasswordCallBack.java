/*
 * Reports success or failure of deleting a door lock password.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteDoorLockPasswordCallBack extends BaseCallBack {

    void onSuccess();
}
