/*
 * Removes a device from the unit by sending a device-settings request in mode 2 and reports the
 * answer through DeleteDeviceCallBack. checkToExecute validates the Device, and sendUdpData
 * encodes its name, room, IDs and type with the number and password. dealDeviceSettingData decodes
 * the DEVICE_SETTING reply into a ResultCode.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DeviceDeleteTask extends BaseTask implements EventCallBack {

    private final String NUM, PASSWORD;
    private final Device DEVICE;

    private DeleteDeviceCallBack mDeleteDeviceCallBack;

    public DeviceDeleteTask(AreaService service, String ip, int port,
                            String num, String password, Device device,
                            long timeoutMillisecond, DeleteDeviceCallBack baseCallBack) {
        super(service, ip, port, timeoutMillisecond, baseCallBack);
        NUM = num;
        PASSWORD = password;
        DEVICE = device;
        mDeleteDeviceCallBack = baseCallBack;
    }



    @Override
    protected boolean checkToExecute() {
        // Checks run only with a callback set. A null device fails. Otherwise only the case where
        // both devID and unitCode are non-positive is rejected, so either one alone is accepted.
        if (mDeleteDeviceCallBack != null){
            if (DEVICE == null){
                mDeleteDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"device cannot be null");
                return false;
            }
            int devID = DEVICE.getDevID();
            int unitAddress = DEVICE.getUnitCode();
            if (devID<=0&&unitAddress<=0){
                mDeleteDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"devID or unitCode cannot <= 0");
                return false;
            }
        }
        return true;
    }

    @Override
    public byte[] sendUdpData() {
        // mode 2: remove device
        return mUDPProtocol.deviceSettings(PASSWORD,2,DEVICE.getName(),DEVICE.getRoomID(),
                NUM,DEVICE.getDevID(),DEVICE.getUnitCode(),DEVICE.getDevType());
    }

    @Override
    public void successCallBack() {
        mDeleteDeviceCallBack.onSuccess();
    }

    /**
     * The result is the int at offset 16: -1 gives a password error, 0 success and 1 a generic
     * failure; other values finish nothing here.
     */
    private synchronized void dealDeviceSettingData(byte[] data){
        int result = ByteConvert.getInt(data,16);
        switch (result){
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 1:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    /**
     * DEVICE_SETTING is the only action handled, and its payload is taken to be UdpReceiveData.
     */
    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.DEVICE_SETTING:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealDeviceSettingData(data.getData());
                break;
        }
    }
}
