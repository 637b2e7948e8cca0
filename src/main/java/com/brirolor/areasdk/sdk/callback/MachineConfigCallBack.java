/*
 * Reports success or failure of configuring a host machine.
 */
package com.brirolor.areasdk.sdk.callback;

public interface MachineConfigCallBack extends BaseCallBack {

    void onSuccess();
}
