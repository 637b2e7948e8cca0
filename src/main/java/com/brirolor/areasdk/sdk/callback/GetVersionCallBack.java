/*
 * Reports a version query and delivers the version as a string.
 */
package com.brirolor.areasdk.sdk.callback;

public interface GetVersionCallBack extends BaseCallBack {

    void onSuccess(String version);
}
