/*
 * Sends one UDP request that writes an alarm device's ID, entry delay, alarm delay and alarm type
 * for a given number and password, then waits for an EDIT_ALARM_DEVICE event carrying the reply.
 * checkToExecute validates the AlarmDevice, and sendUdpData builds the packet from its fields.
 * onEvent routes the reply to dealDeviceSettingData, which turns the unit's result into a
 * ResultCode through requestFinish, and successCallBack reports success through
 * EditAlarmDeviceCallBack.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.callback.EditAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class AlarmDeviceEditTask extends BaseTask  implements EventCallBack{
    private final String NUM,PASSWORD;
    private final AlarmDevice DEVICE;

    private EditAlarmDeviceCallBack mEditAlarmDeviceCallBack;

    public AlarmDeviceEditTask(AreaService service, String ip, int port,
                               String num, String password, AlarmDevice device, long timeoutMillisecond,
                               EditAlarmDeviceCallBack baseCallBack) {
        super(service, ip, port, timeoutMillisecond, baseCallBack);
        NUM = num;
        PASSWORD = password;
        DEVICE = device;
        mEditAlarmDeviceCallBack = baseCallBack;
    }



    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback is set; with no callback this returns true without
        // looking at the device. A null device or a devID of exactly 0 is reported through onFail
        // with CODE_PARAMS_ERR and stops execution, while negative IDs pass.
        if (mEditAlarmDeviceCallBack != null){
            if (DEVICE == null){
                mEditAlarmDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"AlarmDevice cannot be null");
                return false;
            }
            int devID = DEVICE.getDevID();
            int intoDelay =DEVICE.getIntoDelay();
            int alarmDelayTime = DEVICE.getAlarmDelay();
            int alarmType = DEVICE.getAlarmType();
            if (devID == 0){
                mEditAlarmDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"devID cannot be zero");
                return false;
            }
        }
        return true;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.setAlarmDevice(NUM,PASSWORD,DEVICE.getDevID(),
                DEVICE.getIntoDelay(),DEVICE.getAlarmDelay(),DEVICE.getAlarmType());
    }

    @Override
    public void successCallBack() {
        mEditAlarmDeviceCallBack.onSuccess();
    }

    /**
     * The reply's result is the int at offset 16: -1 maps to a password error, 0 to success and 1
     * to a generic failure; any other value finishes nothing here.
     */
    private synchronized void dealDeviceSettingData(byte[] data){
        int result = ByteConvert.getInt(data, 16);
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
     * Only EDIT_ALARM_DEVICE events are handled, and their payload is taken to be UdpReceiveData.
     */
    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.EDIT_ALARM_DEVICE:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealDeviceSettingData(data.getData());
                break;
        }
    }
}
