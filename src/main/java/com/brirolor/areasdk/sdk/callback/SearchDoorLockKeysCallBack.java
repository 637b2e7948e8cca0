/*
 * Delivers the list of door lock keys found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.DoorLockKey;
import java.util.List;

public interface SearchDoorLockKeysCallBack extends BaseCallBack {

    void onSuccess(List<DoorLockKey> list);
}
