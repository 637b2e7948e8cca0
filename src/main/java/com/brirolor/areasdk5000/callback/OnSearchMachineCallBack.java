/*
 * Delivers the machines found as a list; failures come through the inherited onFail.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Machine;

import java.util.List;

public interface OnSearchMachineCallBack extends BaseCallBack {
    void onSuccess(List<Machine> machineList);
}
