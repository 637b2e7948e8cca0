/*
 * Callback the device list adapter uses to hand a tapped device to its owner.
 */
package com.brirolor.smarthome.scene.page.selectscenedevice;

import com.brirolor.areasdk5000.bean.Device;

public interface ISelectSceneDevice {
    /**
     * 选择设备完成.
     */
    void onSelectDevice(Device device);
}
