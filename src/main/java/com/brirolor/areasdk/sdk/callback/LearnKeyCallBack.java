/*
 * Reports success or failure of learning an infrared key.
 */
package com.brirolor.areasdk.sdk.callback;

public interface LearnKeyCallBack extends BaseCallBack {

    void onSuccess();
}
