/*
 * Delivers the list of host machines found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Machine;
import java.util.List;

public interface SearchMachineCallBack extends BaseCallBack {

    void onSuccess(List<Machine> list);
}
