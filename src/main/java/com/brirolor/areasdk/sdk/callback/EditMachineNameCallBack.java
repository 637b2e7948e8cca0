/*
 * Reports success or failure of renaming a host machine.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditMachineNameCallBack extends BaseCallBack {

    void onSuccess();
}
