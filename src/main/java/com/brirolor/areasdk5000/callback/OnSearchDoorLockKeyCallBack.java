/*
 * Delivers door lock keys as a list; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.DoorLockKey;

import java.util.List;

public interface OnSearchDoorLockKeyCallBack extends BaseCallBack{
    void onSuccess(List<DoorLockKey> keyList);
}
