/*
 * Sorts devices into groups such as infrared, fresh-air, alarm, door lock and linkage-capable by
 * their integer type code. It also checks a DeviceSchema's property names for switch or position
 * support. It copies SDK Device objects into ControlDevice beans. The groups overlap: for example,
 * 25 is both a function device and a fresh-air device. Callers that branch on several checks can
 * therefore get different results depending on the order of the tests.
 */
package com.brirolor.smarthome.util;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型工具类
 */
public class DeviceTypeUtil {

    /**
     * 是否具有开关属性
     */
    public static boolean isHaveSwitchProperty(DeviceSchema schema) {
        // A null schema or a null property list counts as not having the property.
        if (schema == null) return false;

        List<Property> properties = schema.getProperties();
        if (properties == null) return false;

        for (Property property : properties) {
            // The match is exact and case-sensitive, so a property named "Switch" is not found.
            if (property.getName().equals("switch")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否具有位置属性
     */
    public static boolean isHavePositionProperty(DeviceSchema schema) {
        if (schema == null) return false;

        List<Property> properties = schema.getProperties();
        if (properties == null) return false;

        for (Property property : properties) {
            // As with the switch check, the name must equal "position" exactly.
            if (property.getName().equals("position")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是特色设备
     */
    public static boolean isFunctionDevice(int deviceType) {
        // Each type here except 5 has a key list in FunctionSpinnerUtil.getKeyAndNames; type 5
        // gets an empty array there.
        switch (deviceType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 25:
            case 50:
            case 52:
            case 53:
            case 54:
                return true;
        }
        return false;
    }

    /**
     * 是否是新风设备
     */
    public static boolean isFreshDevice(int deviceType) {
        // Overlaps other groups: 25, 50 and 54 are also function devices, and 50, 65 and 71 also
        // need a count setting.
        switch (deviceType) {
            case 25:
            case 50:
            case 71:
            case 65:
            case 54:
            case 31:
            case 70:
                return true;
        }
        return false;
    }

    public static boolean isDoubleSetDevice(int deviceType) {
        // 6 and 10 are also open-and-close devices, and 10 is also a percent device.
        switch (deviceType) {
            case 6:
            case 10:
            case 55:
                return true;
        }
        return false;
    }

    public static boolean isPercentDevice(int deviceType) {
        switch (deviceType) {
            case 7:
            case 10:
                return true;
        }
        return false;
    }

    /**
     * 是否是开关设备
     */
    public static boolean isOpenAndCloseDevice(int deviceType) {
        // 47 and 48 are also the types that getControlParams sends with outlet keys.
        return deviceType == 6
                || deviceType == 9
                || deviceType == 21
                || deviceType == 47
                || deviceType == 48
                || deviceType == 37
                || deviceType == 10;
    }

    public static boolean isNeedSetCountDevType(int deviceType) {
        switch (deviceType) {
            case 35:
            case 50:
            case 65:
            case 49:
            case 46:
            case 71:
            case 53:
            case 73:
                return true;
        }
        return false;
    }

    /**
     * 是否具有场景控制功能
     */
    public static boolean isSceneControlDevice(int deviceType) {
        return deviceType == 20 || deviceType == 34;
    }

    /**
     * 是否是智能门锁设备
     */
    public static boolean isDoorLockDevice(int deviceType) {
        return deviceType == 18 || deviceType == 33;
    }

    /**
     * 是否是环境检测类设备
     */
    public static boolean isEnvironmentDevice(int deviceType) {
        return deviceType == 51
                || deviceType == 60;
    }

    /**
     * 是符合联动条件的设备
     */
    public static boolean isCanDeviceLinkage(int deviceType) {
        // None of the types accepted below fall in the infrared ranges, so this early return
        // matters only if those groups come to include such types.
        if (isInfraredDevice(deviceType)) return false;
        return isEnvironmentDevice(deviceType)
                || isAlarmDevice(deviceType)
                || deviceType == 6
                || deviceType == 9
                || deviceType == 7
                || deviceType == 10
                || deviceType == 25
                || deviceType == 47
                || deviceType == 48;

    }

    /**
     * 是否具有开关属性的设备
     */
    public static boolean isCanOpenAndCloseDevice(DeviceSchema deviceSchema) {
        // Gives the same result as isHaveSwitchProperty for every input.
        if (deviceSchema == null) return false;
        List<Property> properties = deviceSchema.getProperties();
        if (properties != null) {
            for (Property property : properties) {
                if (property.getName().equals("switch")) return true;
            }
        }
        return false;
    }

    /**
     * 是否是红外设备
     */
    public static boolean isInfraredDevice(int deviceType) {
        // Both ranges are inclusive: 1 to 5 and 40 to 45.
        if (deviceType >= 1 && deviceType <= 5) {
            return true;
        }
        if (deviceType >= 40 && deviceType <= 45) {
            return true;
        }
        return false;
    }

    /**
     * 是否是报警设备
     */
    public static boolean isAlarmDevice(int deviceType) {
        // && binds tighter than ||, so this reads as 11 to 17, or 27, or 101 to 103.
        return deviceType >= 11 && deviceType <= 17
                || deviceType == 27
                || deviceType >= 101 && deviceType <= 103;
    }

    public static boolean isCannotControlAlarmDevice(int deviceType) {
        // 104 is listed here but is not in isAlarmDevice. The alarm types 12, 15, 16 and 17 are
        // not listed here.
        return deviceType == 11
                || deviceType == 13
                || deviceType == 14
                || deviceType == 27
                || deviceType == 102
                || deviceType == 103
                || deviceType == 101
                || deviceType == 104;
    }

    /**
     * 将SDK的device类型转换为设备联动sdk需要的类型
     *
     * @param devices sdk device
     */
    public static List<ControlDevice> deviceToControlDevice(List<Device> devices) {
        // A null list gives null, and an empty list gives an empty result.
        if (devices == null) return null;

        List<ControlDevice> result = new ArrayList<>();
        for (Device device : devices) {
            ControlDevice controlDevice = new ControlDevice();
            controlDevice.setId(String.valueOf(device.getDevID()));
            controlDevice.setRoomId(device.getRoomID());
            controlDevice.setName(device.getName());
            controlDevice.setUnitCode(device.getUnitCode());
            controlDevice.setType(device.getDevType());
            controlDevice.setSwitchState(device.getStatus());

            if (DeviceTypeUtil.isFreshDevice(device.getDevType())) {
                // For fresh-air types, the status is also copied into the core parameter value.
                controlDevice.setCoreParamvalue(device.getStatus());
            }

            result.add(controlDevice);
        }

        return result;
    }

    /**
     * 将SDK的device类型转换为设备联动sdk需要的类型
     *
     * @param device sdk device
     */
    public static ControlDevice deviceToControlDevice(Device device) {
        // Unlike the list form, this form does not copy the status into the core parameter value,
        // so the two forms differ for fresh-air types.
        ControlDevice controlDevice = new ControlDevice();
        controlDevice.setId(String.valueOf(device.getDevID()));
        controlDevice.setRoomId(device.getRoomID());
        controlDevice.setName(device.getName());
        controlDevice.setUnitCode(device.getUnitCode());
        controlDevice.setType(device.getDevType());
        controlDevice.setSwitchState(device.getStatus());

        return controlDevice;
    }
}
