/*
 * Edits an existing environment linkage rule by sending its linkage ID, device ID, packed property
 * name, operator and value, and scene ID through setDeviceLinkage with 1 as the operation.
 * checkToExecute validates the linkage first, and appendParam packs the property fields into one
 * int. onEvent passes DEVICE_LINKAGE_SETTING replies to dealData, which hands a result code to
 * requestFinish; successCallBack reports onSuccess with no payload.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.callback.EditEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 修改环境联动规则指令的任务调度
 */
public class EnvironmentLinkageEditTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final EnvironmentLinkage ENVIRONMENT_LINKAGE;
    private EditEnvironmentLinkageCallBack mEditEnvironmentLinkageCallBack;

    public EnvironmentLinkageEditTask(AreaService service,String gatewayIP, int port,
                                      String staffNumber,String password, EnvironmentLinkage environmentLinkage,
                                      long timeout,
                                      EditEnvironmentLinkageCallBack editEnvironmentLinkageCallBack) {

        super(service, gatewayIP, port,timeout,editEnvironmentLinkageCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.ENVIRONMENT_LINKAGE = environmentLinkage;
        this.mEditEnvironmentLinkageCallBack =editEnvironmentLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        return mUDPProtocol.setDeviceLinkage(PASSWORD,NUM,
                1,
                ENVIRONMENT_LINKAGE.getLinkageID(),
                ENVIRONMENT_LINKAGE.getDevID(),
                appendParam(),
                ENVIRONMENT_LINKAGE.getSceneID());
    }

    /**
     * Same packing as the add task: the low byte of the property name in byte 0, the low byte of
     * the operator in byte 1, and the first two bytes of intTobyte of the value in bytes 2 and 3,
     * combined by getInt. Keep it in step with the unpacking in EnvironmentLinkageSearchTask, or
     * edited rules will read back with their fields mixed up.
     */
    private int appendParam(){
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ENVIRONMENT_LINKAGE.getPropertyName();
        bytes[1] = (byte) ENVIRONMENT_LINKAGE.getOperator();

        byte[] param2 = ByteConvert.intTobyte(ENVIRONMENT_LINKAGE.getPropertyValue());
        bytes[2] = param2[0];
        bytes[3] = param2[1];
        return ByteConvert.getInt(bytes);
    }

    @Override
    public void successCallBack() {
        mEditEnvironmentLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Checks run in order: non-null linkage, then linkage ID, device ID and scene ID each
        // above 0. The first failure is reported as CODE_PARAMS_ERR and stops the task. The
        // linkage ID check is needed here because the edit sends that ID, where add sends 0.
        if(mEditEnvironmentLinkageCallBack != null)
            if(ENVIRONMENT_LINKAGE == null){
                mEditEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage cannot be null");
                return false;
            }
            else if(ENVIRONMENT_LINKAGE.getLinkageID() <= 0){
                mEditEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage must > 0");
                return false;
            }
            else if(ENVIRONMENT_LINKAGE.getDevID() <= 0){
                mEditEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage's devID must > 0");
                return false;
            }
            else if(ENVIRONMENT_LINKAGE.getSceneID() <= 0){
                mEditEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage's sceneID must > 0");
                return false;
            }
        return true;
    }

    private synchronized void dealData(byte[] data){

        // Status 2 means success for an edit and -1 is a password error. Anything else is logged
        // and finishes as CODE_FAIL_OTHER, so each reply ends the task.
        int stateCode = ByteConvert.getInt(data, 16);

        switch (stateCode) {
            case 2:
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
    public void onEvent(EventData eventData){
        int action = eventData.action;

        switch (action) {
            case EventAction.DEVICE_LINKAGE_SETTING:
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealData(data);
                break;
        }
    }
}
