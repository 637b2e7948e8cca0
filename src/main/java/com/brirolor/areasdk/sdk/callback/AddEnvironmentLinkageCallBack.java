/*
 * Callback for adding an environment linkage; onSuccess carries no data.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddEnvironmentLinkageCallBack extends BaseCallBack {


    public void onSuccess();
}
