/*
 * Sends a device-settings request that carries no device data and, on a success reply, records the
 * charset for NUM in ChartSetUtil before finishing. It shares the deviceSettings call and the
 * DEVICE_SETTING reply action with DeviceEditTask. It differs in its second argument, which is 0
 * here, and in leaving every device field empty or zero.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.ToAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

/**
 * 发送待注册设备状态
 */
public class DeviceToAddStatusTask extends BaseTask{
    private final String NUM;
    private final String PASSWORD;
    private ToAddDeviceStatusCallBack mToAddDeviceStatusCallBack;

    public DeviceToAddStatusTask(AreaService service, String ip, int port, String num, String pass, long timeout, ToAddDeviceStatusCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        NUM = num;
        PASSWORD = pass;
        mToAddDeviceStatusCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.deviceSettings(PASSWORD, 0, "", 0, NUM, 0, 0, 0);
    }

    @Override
    public void successCallBack() {
        mToAddDeviceStatusCallBack.onSuccess();
    }

    private synchronized void dealDeviceSettingData(byte[] data) {
        int state = ByteConvert.getInt(data, 16);
        switch (state) {
            case 0:
                // The charset is written to a static field of ChartSetUtil, which all code in the
                // process shares, before requestFinish runs.
                ChartSetUtil.deviceRegistChartSet = ChartSetUtil.getChartSet(NUM);
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            // Any state other than 0 or -1 is ignored, and this reply does not finish the task.
            default:
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.DEVICE_SETTING) {
            dealDeviceSettingData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
