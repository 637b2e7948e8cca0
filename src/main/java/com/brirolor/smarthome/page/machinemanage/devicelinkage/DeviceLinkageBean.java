/*
 * Carries one device-linkage row as plain mutable fields with no checks: each getter returns
 * whatever its setter last stored, so null names pass straight through to whoever reads the row.
 */
package com.brirolor.smarthome.page.machinemanage.devicelinkage;

import com.brirolor.areasdk.sdk.bean.DeviceLinkage;

/**
 * 设备联动列表的一行：联动及其设备名称、设备类型和情景名称
 */
public class DeviceLinkageBean {
    private DeviceLinkage deviceLinkage;
    private String deviceName;
    /**
     * Stays 0 until setDeviceType is called; the class gives no meaning to any value.
     */
    private int deviceType;
    private String sceneName;

    public DeviceLinkage getDeviceLinkage() {
        return deviceLinkage;
    }

    public void setDeviceLinkage(DeviceLinkage deviceLinkage) {
        this.deviceLinkage = deviceLinkage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
