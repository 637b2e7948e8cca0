/*
 * Sends a count value for a central air-conditioning device and reports the reply through
 * SetCenterAirCountCallBack. checkToExecute validates the inputs, sendUdpData encodes them with
 * the number and password, and dealDeviceSettingData decodes the CENTER_AIR_COUNT reply into a
 * ResultCode.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.SetCenterAirCountCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class CenterAirSetCountTask extends BaseTask implements EventCallBack{

    private final String NUM,PASSWORD;
    private final int DEVICE_ID;
    private final int COUNT;

    public CenterAirSetCountTask(AreaService service, String ip, int port, String num, String password,
                                 int deviceID, int count, long timeoutMillisecond,
                                 SetCenterAirCountCallBack callBack) {
        super(service, ip, port, timeoutMillisecond, callBack);
        NUM = num;
        PASSWORD = password;
        DEVICE_ID = deviceID;
        COUNT = count;
        mSetCenterAirCountCallBack = callBack;

    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.setCenterAirCount(NUM, PASSWORD, DEVICE_ID, COUNT);
    }

    @Override
    public void successCallBack() {
        mSetCenterAirCountCallBack.onSuccess();
    }

    private final SetCenterAirCountCallBack mSetCenterAirCountCallBack;

    @Override
    protected boolean checkToExecute() {
        // Without a callback no check runs. Both the device ID and the count must be at least 1;
        // e.g. a count of 0 fails with CODE_PARAMS_ERR before anything is sent.
        if (mSetCenterAirCountCallBack != null) {
            if (DEVICE_ID <= 0) {
                mSetCenterAirCountCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceID cannot <= 0 ");
                return false;
            }
            if (COUNT <= 0) {
                mSetCenterAirCountCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "count cannot <= 0 ");
                return false;
            }
        }
        return true;
    }

    /**
     * The result int at offset 16 decides the outcome. Values other than -1, 0 and 2 all end as a
     * generic failure, so every reply finishes the task.
     */
    private synchronized void dealDeviceSettingData(byte[] data) {
        int result = ByteConvert.getInt(data, 16);
        switch (result) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 2:
                // 不存在中央空调
                requestFinish(-17);
                break;
            default:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    /**
     * Only CENTER_AIR_COUNT events are handled, and their payload is taken to be UdpReceiveData.
     */
    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.CENTER_AIR_COUNT:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealDeviceSettingData(data.getData());
                break;
        }
    }
}
