/*
 * Adds an environment linkage rule built from an EnvironmentLinkage's device ID, property name,
 * operator, property value and scene ID. sendUdpData packs name, operator and value into one int
 * through appendParam and calls setDeviceLinkage with 0 for both its operation and linkage-ID
 * arguments. DEVICE_LINKAGE_SETTING replies reach dealData, which maps the status to a code for
 * requestFinish. checkToExecute validates the linkage before sending, and successCallBack signals
 * onSuccess.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.callback.AddEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 添加环境联动规则指令的任务调度
 */
public class EnvironmentLinkageAddTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final EnvironmentLinkage ENVIRONMENT_LINKAGE;
    private AddEnvironmentLinkageCallBack mAddEnvironmentLinkageCallBack;

    public EnvironmentLinkageAddTask(AreaService service,String gatewayIP, int port,
                                     String staffNumber,String password, EnvironmentLinkage environmentLinkage,
                                     long timeout,
                                     AddEnvironmentLinkageCallBack addEnvironmentLinkageCallBack) {

        super(service, gatewayIP, port,timeout,addEnvironmentLinkageCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.ENVIRONMENT_LINKAGE = environmentLinkage;
        this.mAddEnvironmentLinkageCallBack =addEnvironmentLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        return mUDPProtocol.setDeviceLinkage(PASSWORD,NUM,
                0,
                0,
                ENVIRONMENT_LINKAGE.getDevID(),
                appendParam(),
                ENVIRONMENT_LINKAGE.getSceneID());
    }

    /**
     * Builds 4 bytes: byte 0 is the low 8 bits of the property name, byte 1 the low 8 bits of the
     * operator, and bytes 2 and 3 the first two bytes of intTobyte of the value. getInt then reads
     * them back as one int. A property name of 300 goes out as 44, since the cast keeps only the
     * low byte; EnvironmentLinkageSearchTask unpacks this same layout.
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
        mAddEnvironmentLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Checks run in order and stop at the first failure, each reported as CODE_PARAMS_ERR: the
        // linkage must be non-null, with devID and sceneID above 0. With no callback nothing is
        // checked and true is returned.
        if(mAddEnvironmentLinkageCallBack != null)
            if(ENVIRONMENT_LINKAGE == null){
                mAddEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage cannot be null");
                return false;
            }
            else if(ENVIRONMENT_LINKAGE.getDevID() <= 0){
                mAddEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage's devID must > 0");
                return false;
            }
            else if(ENVIRONMENT_LINKAGE.getSceneID() <= 0){
                mAddEnvironmentLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"environmentLinkage's sceneID must > 0");
                return false;
            }
        return true;
    }

    private synchronized void dealData(byte[] data) {

        // Status 0 is this command's success value and 5 maps to CODE_FAIL_EXIST. Unrecognized
        // codes are logged before failing so the raw value can be seen.
        int stateCode = ByteConvert.getInt(data, 16);

        switch (stateCode) {
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 5:
                requestFinish(ResultCode.CODE_FAIL_EXIST);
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
                dealData(data);
                break;
        }
    }
}
