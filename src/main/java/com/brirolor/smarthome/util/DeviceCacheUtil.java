/*
 * Stores the index of the last selected door lock in shared preferences and returns 0 when none is
 * stored. The key does not include the account, so all accounts share one value.
 */
package com.brirolor.smarthome.util;

import com.brirolor.code.utils.SharedPreUtils;

public class DeviceCacheUtil {
    private static final String LAST_SELECT_DOOR_LOCK = "lastSelectDoorLock";

    public static int getLastSelectDoorLock(){
        return SharedPreUtils.getInt(LAST_SELECT_DOOR_LOCK, 0);
    }

    public static void cacheLastSelectDoorLock(int position){
        SharedPreUtils.setInt(LAST_SELECT_DOOR_LOCK, position);
    }
}
