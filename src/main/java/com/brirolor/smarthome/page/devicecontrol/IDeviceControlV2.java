package com.brirolor.smarthome.page.devicecontrol;

/**
 * Callbacks from a device list to its host. Position indexes the host's device list.
 */
public interface IDeviceControlV2 {

    // 进入设备详情控制界面
    void toDetailControl(int position);

    /**
     * 设备控制
     *
     * @param position 设备位置
     * @param type     控制类型
     * @param params   控制参数
     */
    void controlDevice(int position, String type, Object params);

}
