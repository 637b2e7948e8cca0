/*
 * Reports success or failure of adding a timed task.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddTimedTaskCallBack extends BaseCallBack {

    void onSuccess();
}
