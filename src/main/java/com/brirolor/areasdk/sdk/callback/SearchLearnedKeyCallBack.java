/*
 * Delivers the learned keys as a list of integers, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import java.util.List;

public interface SearchLearnedKeyCallBack extends BaseCallBack {

    void onSuccess(List<Integer> list);
}
