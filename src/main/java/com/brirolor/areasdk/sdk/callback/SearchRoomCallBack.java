/*
 * Delivers the list of rooms found, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Room;
import java.util.List;

public interface SearchRoomCallBack extends BaseCallBack {

    void onSuccess(List<Room> list);
}
