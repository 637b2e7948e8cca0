/*
 * Delivers the list of infrared remotes found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Remote;
import java.util.List;

public interface SearchInfraredCallBack extends BaseCallBack {

    void onSuccess(List<Remote> list);
}
