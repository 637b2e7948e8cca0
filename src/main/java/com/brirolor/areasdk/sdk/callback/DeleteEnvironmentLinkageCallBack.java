/*
 * Callback for deleting an environment linkage; onSuccess reports completion without data.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteEnvironmentLinkageCallBack extends BaseCallBack {

    public void onSuccess();

}
