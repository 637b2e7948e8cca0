/*
 * Deletes one environment linkage rule by ID through the same setDeviceLinkage request used for
 * add and edit. It passes 2 as the operation, the linkage ID, and zeros for device, packed
 * parameter and scene. Replies arrive as DEVICE_LINKAGE_SETTING events, and dealRoomSettingData
 * turns their status into a code for requestFinish; successCallBack reports onSuccess without
 * data.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 删除环境联动规则指令的任务调度
 */
public class EnvironmentLinkageDeleteTask extends BaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final int ENVIRONMENT_LINKAGE_ID;
    private DeleteEnvironmentLinkageCallBack mDeleteEnvironmentLinkageCallBack;

    public EnvironmentLinkageDeleteTask(AreaService service,String gatewayIP, int port,
                                        String staffNumber, String password, int environmentLinkageID,
                                        long timeout,
                                        DeleteEnvironmentLinkageCallBack deleteEnvironmentLinkageCallBack) {

        super(service, gatewayIP, port,timeout,deleteEnvironmentLinkageCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.ENVIRONMENT_LINKAGE_ID = environmentLinkageID;
        this.mDeleteEnvironmentLinkageCallBack =deleteEnvironmentLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        return mUDPProtocol.setDeviceLinkage(PASSWORD,NUM,
                2,
                ENVIRONMENT_LINKAGE_ID,
                0,
                0,
                0);
    }

    @Override
    public void successCallBack() {
        mDeleteEnvironmentLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // An ID of 0 or below fails with CODE_PARAMS_ERR through the callback; with no callback
        // the task runs unchecked.
        if(mDeleteEnvironmentLinkageCallBack != null)
            if(ENVIRONMENT_LINKAGE_ID <= 0){
                mDeleteEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkageID  cannot <= 0");
                return false;
            }
        return true;
    }

    private synchronized  void dealRoomSettingData(byte[] data) {

        // Here 4 is the success status, unlike add (0) and edit (2), which listen for the same
        // event. -1 is a password error, and every other value is logged and finishes as
        // CODE_FAIL_OTHER.
        int stateCode = ByteConvert.getInt(data, 16);

        switch (stateCode) {
            case 4:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;

            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            default:
                Log.e(TAG,"dealData: state = " + stateCode);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        int action = eventData.action;

        switch (action) {
            case EventAction.DEVICE_LINKAGE_SETTING:
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealRoomSettingData(data);
                break;
        }
    }
}
