/*
 * Reports success or failure of editing a timed task.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditTimedTaskCallBack extends BaseCallBack {

    void onSuccess();
}
