/*
 * Callback for a linkage search; onSuccess receives the found EnvironmentLinkage records as a
 * list.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;

import java.util.List;

public interface SearchEnvironmentLinkageCallBack extends BaseCallBack {
    public void onSuccess(List<EnvironmentLinkage> environmentLinkages);
}
