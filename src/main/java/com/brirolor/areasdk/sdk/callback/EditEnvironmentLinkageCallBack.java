/*
 * Callback for editing an environment linkage; onSuccess carries no data.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditEnvironmentLinkageCallBack extends BaseCallBack {
    public void onSuccess();
}
