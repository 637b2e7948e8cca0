/*
 * Reports success of a password check. Failures arrive through onFail.
 */
package com.brirolor.areasdk.sdk.callback;

public interface CheckPasswordCallBack extends BaseCallBack {

    void onSuccess();
}
