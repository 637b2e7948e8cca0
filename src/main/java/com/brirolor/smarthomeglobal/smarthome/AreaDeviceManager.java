/*
 * Looks up a device by id in the list given at construction, returning the first match or null.
 */
package com.brirolor.smarthomeglobal.smarthome;

import com.brirolor.areasdk5000.bean.Device;

import java.util.List;

/**
 * 该类用于管理本区域内的设备
 */

public class AreaDeviceManager {
    private List<Device> deviceList;

    /**
     * 构造函数
     * @param deviceList 区域内的设备
     */
    public AreaDeviceManager(List<Device> deviceList) {
        // The caller's list is kept by reference, not copied, so later changes to it affect
        // lookups.
        this.deviceList = deviceList;
    }

    /**
     * 获取设备（根据id）
     * @param deviceId 设备id
     * @return 返回对应的设备（根据id）
     */
    public Device getDeviceById(long deviceId){
        // A null or empty list returns null without scanning.
        if (deviceList != null && deviceList.size() != 0) {
            for (Device device : deviceList)
                if (device.getId() == deviceId)
                    return device;
        }
        return null;
    }
}
