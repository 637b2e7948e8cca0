/*
 * Reports success or failure of adding a door lock key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddDoorLockKeyCallBack extends BaseCallBack {

    void onSuccess();
}
