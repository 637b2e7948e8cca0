/*
 * Delivers the device list and the room list from one query together, or reports a failure through
 * onFail.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import java.util.List;

public interface SearchDeviceAndRoomListCallBack extends BaseCallBack {

    void onSuccess(List<Device> deviceList, List<Room> roomList);
}
