/*
 * Deletes one device linkage by id over UDP. checkToExecute rejects a non-positive id through the
 * callback's onFail. sendUdpData sends a setDeviceLinkage request that carries only the mode and
 * the id. A DEVICE_LINKAGE_SETTING reply arriving through onEvent is mapped to a result code that
 * ends the task.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 删除设备联动
 */
public class DeviceLinkageDeleteTask extends BaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final int DEVICE_LINKAGE_ID;
    private DeleteDeviceLinkageCallBack mDeleteDeviceLinkageCallBack;

    public DeviceLinkageDeleteTask(AreaService service, String ip, int port, String num, String pass, int deviceLinkageID, long timeout, DeleteDeviceLinkageCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = pass;
        this.DEVICE_LINKAGE_ID = deviceLinkageID;
        this.mDeleteDeviceLinkageCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The third argument 2 differs from the add task's 0 and the edit task's 1, and device,
        // status and scene are all sent as 0.
        return mUDPProtocol.setDeviceLinkage(PASSWORD, NUM, 2, DEVICE_LINKAGE_ID, 0, 0, 0);
    }

    @Override
    public void successCallBack() {
        mDeleteDeviceLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // With a null callback the id is not checked and the method returns true.
        if (mDeleteDeviceLinkageCallBack != null) {
            if (DEVICE_LINKAGE_ID <= 0) {
                mDeleteDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkageID  cannot <= 0");
                return false;
            }
        }
        return true;
    }

    private synchronized void dealRoomSettingData(byte[] data) {
        int state = ByteConvert.getInt(data, 16);
        // Success here is state 4, not 0. A reply with state 0, which the add task treats as
        // success, falls to the default and ends this task as CODE_FAIL_OTHER.
        switch (state) {
            case 4:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            default:
                Log.e(TAG, "dealData: state = " + state);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.DEVICE_LINKAGE_SETTING) {
            dealRoomSettingData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
