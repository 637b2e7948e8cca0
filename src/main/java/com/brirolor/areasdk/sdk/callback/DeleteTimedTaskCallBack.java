/*
 * Reports success or failure of deleting a timed task.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteTimedTaskCallBack extends BaseCallBack {

    void onSuccess();
}
