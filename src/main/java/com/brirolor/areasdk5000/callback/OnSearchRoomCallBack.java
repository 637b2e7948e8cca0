/*
 * Room search result as a list; failures come through the inherited onFail(code, msg).
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Room;

import java.util.List;

public interface OnSearchRoomCallBack extends BaseCallBack {
    void onSuccess(List<Room> roomList);
}
