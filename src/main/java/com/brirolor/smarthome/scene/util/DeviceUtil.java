/*
 * Lookup helpers over a Device list: one finds the device that names a given device in its
 * "mainDeviceId" property, the other filters devices by exact name.
 */
package com.brirolor.smarthome.scene.util;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {

    /**
     * 获取以此设备为主设备的其他设备
     */
    public static Device getFromDevice(Device device, List<Device> lightDevices) {
        if (lightDevices == null || device == null)
            return null;
        // The property value is text, so the id is turned into a string first; a "mainDeviceId" of
        // "12" matches the device with id 12.
        String deviceId = String.valueOf(device.getId());
        for (Device lightDevice : lightDevices) {
            if (lightDevice.getId() == device.getId())
                continue;
            for (DevAttribute property : lightDevice.getProperties()) {
                if (property.getName().equals("mainDeviceId") && deviceId.equals(property.getValue())) {
                    return lightDevice;
                }
            }
        }
        return null;
    }

    /**
     * 根据设备名获取设备列表
     */
    public static List<Device> getDeviceByName(String name, List<Device> devices) {
        // Null input gives null, while no match gives an empty list.
        if (devices == null || name == null)
            return null;
        List<Device> temp = new ArrayList<>();
        for (Device device : devices) {
            if (name.equals(device.getDevName()))
                temp.add(device);
        }
        return temp;
    }
}
