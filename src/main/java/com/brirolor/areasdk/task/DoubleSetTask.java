/*
 * Sends a doubleSet command carrying a main device ID and a from-device ID, then turns the
 * gateway's single status reply into a result code. sendUdpData builds the request, and onEvent
 * routes DOUBLE_SET replies to dealDeviceSettingData, which passes the mapped code to
 * requestFinish. successCallBack only signals onSuccess, since no data is returned.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DoubleSetCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * doubleSet 指令的任务调度
 */

public class DoubleSetTask extends BaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;

    private final int MAIN_DEVICE_ID;
    private final int FROM_DEVICE_ID;

    private DoubleSetCallBack mDoubleSetCallBack;

    public DoubleSetTask(AreaService service,String gatewayIP, int tcPort,
                         String staffNumber,String password,
                         int mainDeviceID, int fromDeviceID,
                         long timeout,DoubleSetCallBack doubleSetCallBack) {

        super(service, gatewayIP, tcPort, timeout,doubleSetCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.MAIN_DEVICE_ID = mainDeviceID;
        this.FROM_DEVICE_ID = fromDeviceID;
        this.mDoubleSetCallBack = doubleSetCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        return mUDPProtocol.doubleSet(NUM,PASSWORD,MAIN_DEVICE_ID,FROM_DEVICE_ID);
    }

    @Override
    public void successCallBack() {
        mDoubleSetCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback exists, because failures are reported through it.
        // The main device ID must be above 0, while a from-device ID of 0 is accepted and only
        // negatives fail; this returns true directly instead of asking the base class.
        if(mDoubleSetCallBack != null)
            if(MAIN_DEVICE_ID <= 0){
                mDoubleSetCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"mainDeviceID cannot <= 0 ");
                return false;
            }
            else if(FROM_DEVICE_ID < 0){
                mDoubleSetCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"fromDeviceID cannot < 0 ");
                return false;
            }
        return true;
    }

    private synchronized  void dealDeviceSettingData(byte[] data) {

        // Every status, including unknown ones, maps to some code, so the first reply always
        // finishes the task. Nothing in the reply is matched against this task's device IDs, so
        // any DOUBLE_SET event received is taken as its answer.
        int stateCode = ByteConvert.getInt(data, 16);

        switch (stateCode){
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 2:
                requestFinish(ResultCode.CODE_FAIL_MAIN_DEVICE_IS_FROM_DEVICE);
                break;
            case 3:
                requestFinish(ResultCode.CODE_FAIL_FROM_DEVICE_IS_ALREADY_FROM);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            default:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        int action = eventData.action;

        switch (action) {
            case EventAction.DOUBLE_SET:
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealDeviceSettingData(data);
        }
    }
}
