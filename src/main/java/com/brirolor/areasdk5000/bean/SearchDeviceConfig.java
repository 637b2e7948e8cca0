/*
 * Three switches for a device search: include secondary devices, temporary devices, or devices
 * that need a count set. All three start false because boolean fields default to false, which
 * matches the notes that extra devices are not included by default.
 */
package com.brirolor.areasdk5000.bean;

public class SearchDeviceConfig {
    private boolean isWithFromDevice;//是否携带副设备，默认不携带
    private boolean isWithTempDevice;//是否携带临时设备，默认不携带
    /**
     * Like the other two flags, this stays false unless its setter is called with true.
     */
    private boolean isWithNeedSetCountDevice;//是否携带需要设置数量的设备

    public boolean isWithNeedSetCountDevice() {
        return isWithNeedSetCountDevice;
    }

    public void setWithNeedSetCountDevice(boolean withNeedSetCountDevice) {
        isWithNeedSetCountDevice = withNeedSetCountDevice;
    }

    public boolean isWithFromDevice() {
        return isWithFromDevice;
    }

    public void setWithFromDevice(boolean withFromDevice) {
        isWithFromDevice = withFromDevice;
    }

    public boolean isWithTempDevice() {
        return isWithTempDevice;
    }

    public void setWithTempDevice(boolean withTempDevice) {
        isWithTempDevice = withTempDevice;
    }

    @Override
    public String toString() {
        return "SearchDeviceConfig{" +
                "isWithFromDevice=" + isWithFromDevice +
                ", isWithTempDevice=" + isWithTempDevice +
                ", isWithNeedSetCountDevice=" + isWithNeedSetCountDevice +
                '}';
    }
}
