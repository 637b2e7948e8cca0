/*
 * Finds the room that a device belongs to by matching the device's room id against the room list
 * given at construction.
 */
package com.brirolor.smarthomeglobal.smarthome;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Room;

import java.util.List;

/**
 * 该类用于管理本区域内的房间
 */

public class AreaRoomManager {
    private List<Room> roomList;

    /**
     * 构造函数
     * @param roomList 区域内的房间
     */
    public AreaRoomManager(List<Room> roomList) {
        this.roomList = roomList;
    }

    /**
     * 获取设备归属的房间
     * @param device 设备
     * @return 该设备归属的房间
     */
    public Room getDeviceRoom(Device device){
        // A null device, a null or empty list, or a device room id of 0 all give null, so 0 never
        // matches a room; otherwise the first room with an equal id wins.
        if (roomList != null && roomList.size() != 0 && device != null && device.getRoomID() != 0) {
            for (Room room : roomList)
                if (room.getId() == device.getRoomID())
                    return room;
        }
        return null;
    }
}
