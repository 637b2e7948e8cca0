/*
 * Reports success or failure of sending an infrared key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface SendKeyCallBack extends BaseCallBack {

    void onSuccess();
}
