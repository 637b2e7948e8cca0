/*
 * Reports success or failure of a DoubleSet request.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DoubleSetCallBack extends BaseCallBack {

    void onSuccess();
}
