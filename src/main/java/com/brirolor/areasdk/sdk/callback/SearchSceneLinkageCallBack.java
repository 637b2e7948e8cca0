/*
 * Delivers the steps of a scene as linkage records, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import java.util.List;

public interface SearchSceneLinkageCallBack extends BaseCallBack {

    void onSuccess(List<SceneLinkage> list);
}
