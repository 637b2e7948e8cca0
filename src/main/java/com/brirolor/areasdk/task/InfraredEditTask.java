/*
 * Updates an existing infrared remote by sending its remote ID, device type and name through
 * setInfraredControl with 1 as the operation. checkToExecute validates the remote first, and
 * onEvent passes INFRARED_SETTING replies to dealData. dealData maps the reply status to a code
 * for requestFinish, and successCallBack reports onSuccess without data.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.EditInfraredCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 修改红外遥控器的任务调度
 */
public class InfraredEditTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final Remote REMOTE;
    private EditInfraredCallBack mEditInfraredCallBack;

    public InfraredEditTask(AreaService service
            , String gatewayIP, int port, String staffNumber, String password, Remote remote
            , long timeout, EditInfraredCallBack editInfraredCallBack) {

        super(service, gatewayIP, port,timeout,editInfraredCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.REMOTE = remote;
        this.mEditInfraredCallBack =editInfraredCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        // The staff number comes before the password in this call, and the name is sent as given.
        // Its byte length is checked in checkToExecute only when a callback is set.
        return mUDPProtocol.setInfraredControl(NUM,PASSWORD,
                1,
                REMOTE.getRemoteID(),
                REMOTE.getDevType(),
                REMOTE.getName());
    }

    @Override
    public void successCallBack() {
        mEditInfraredCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Checks stop at the first failure. The remote must be non-null with an ID above 0, its
        // name must pass checkNameLength, which also receives the staff number, and devType must
        // be 0 to 5. Name failures report CODE_FAIL_NAME_LENGTH_ERR with the NAME_MAX_BYTES_LENGTH
        // limit in the message, and the rest report CODE_PARAMS_ERR.
        if(mEditInfraredCallBack != null) {
            if (REMOTE == null) {
                mEditInfraredCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "infrared cannot be null");
                return false;
            } else if (REMOTE.getRemoteID() <= 0) {
                mEditInfraredCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "remoteID cannot <= 0");
                return false;
            }else if(!checkNameLength(NUM,REMOTE.getName())){
                mEditInfraredCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR,
                        "remoteName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }else if(REMOTE.getDevType() < 0 || REMOTE.getDevType() > 5){
                mEditInfraredCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devType cannot < 0 or > 5");
                return false;
            }
        }
        return true;
    }

    private synchronized  void dealData(byte[] data) {

        // Status 2 is success for this edit and -1 is a password error. Any other status is logged
        // and ends as CODE_FAIL_OTHER, so the first reply always finishes the task.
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
    public void onEvent(EventData eventData) {
        int action = eventData.action;

        switch (action) {
            case EventAction.INFRARED_SETTING:
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealData(data);
                break;
        }
    }
}
