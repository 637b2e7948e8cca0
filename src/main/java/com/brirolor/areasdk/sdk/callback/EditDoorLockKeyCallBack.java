/*
 * Reports success or failure of editing a door lock key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditDoorLockKeyCallBack extends BaseCallBack {

    void onSuccess();
}
