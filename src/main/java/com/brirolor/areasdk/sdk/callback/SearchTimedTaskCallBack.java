/*
 * Delivers the list of timed tasks found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.TimedTask;
import java.util.List;

public interface SearchTimedTaskCallBack extends BaseCallBack {

    void onSuccess(List<TimedTask> list);
}
