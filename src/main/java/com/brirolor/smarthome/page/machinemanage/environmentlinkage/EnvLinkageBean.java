/*
 * Carries one environment-linkage row as plain mutable fields; nothing is validated, and each
 * getter returns whatever its setter last stored, null included.
 */
package com.brirolor.smarthome.page.machinemanage.environmentlinkage;

import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;

/**
 * 环境联动列表的一行：联动及其设备名称和情景名称
 */
public class EnvLinkageBean {
    /**
     * The linkage itself; the two names beside it are set separately and are not derived from it
     * here.
     */
    private EnvironmentLinkage environmentLinkage;
    private String deviceName;
    private String sceneName;

    public EnvironmentLinkage getEnvironmentLinkage() {
        return environmentLinkage;
    }

    public void setEnvironmentLinkage(EnvironmentLinkage environmentLinkage) {
        this.environmentLinkage = environmentLinkage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
