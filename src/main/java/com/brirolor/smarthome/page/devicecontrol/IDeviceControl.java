package com.brirolor.smarthome.page.devicecontrol;

/**
 * Callbacks from a V1 device list to its host. Position indexes the host's device list.
 */
public interface IDeviceControl {

    // 进入设备详情控制界面
    void toDetailControl(int position);

    /**
     * 设备控制
     *
     * @param position 设备位置
     * @param status   控制状态：0 关，1 开，100 全开
     */
    void controlDevice(int position, int status);
}
