/*
 * Reports success or failure of editing a key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditKeyCallBack extends BaseCallBack {

    void onSuccess();
}
