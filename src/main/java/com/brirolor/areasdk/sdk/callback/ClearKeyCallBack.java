/*
 * Reports success or failure of clearing a key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface ClearKeyCallBack extends BaseCallBack {

    void onSuccess();
}
