/*
 * Changes an existing device linkage over UDP. checkToExecute requires a linkage with a positive
 * linkageID, devID and sceneID, and reports the first failure through the callback's onFail.
 * sendUdpData sends every field of the linkage in a setDeviceLinkage request. The
 * DEVICE_LINKAGE_SETTING reply reaching onEvent is decoded by dealData into a result code for
 * requestFinish.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.callback.EditDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 设备联动修改
 */
public class DeviceLinkageEditTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final DeviceLinkage DEVICE_LINKAGE;
    private EditDeviceLinkageCallBack mEditDeviceLinkageCallBack;

    public DeviceLinkageEditTask(AreaService service, String ip, int port, String num, String pass, DeviceLinkage deviceLinkage, long timeout, EditDeviceLinkageCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = pass;
        this.DEVICE_LINKAGE = deviceLinkage;
        this.mEditDeviceLinkageCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        // This sends mode 1 with the linkage's own id, while the add task sends mode 0 with id 0
        // and the delete task sends mode 2 with zeroed fields.
        return mUDPProtocol.setDeviceLinkage(PASSWORD, NUM, 1, DEVICE_LINKAGE.getLinkageID(), DEVICE_LINKAGE.getDevID(), DEVICE_LINKAGE.getDevStatus(), DEVICE_LINKAGE.getSceneID());
    }

    @Override
    public void successCallBack() {
        mEditDeviceLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // No validation happens when the callback is null, and the method then returns true.
        if (mEditDeviceLinkageCallBack != null) {
            if (DEVICE_LINKAGE == null) {
                mEditDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage cannot be null");
                return false;
            }
            // The linkage id is checked before devID and sceneID, so a linkage with linkageID 0
            // and devID 0 is reported only for the linkage id.
            if (DEVICE_LINKAGE.getLinkageID() <= 0) {
                mEditDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkageID must > 0");
                return false;
            }
            if (DEVICE_LINKAGE.getDevID() <= 0) {
                mEditDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage's devID must > 0");
                return false;
            }
            if (DEVICE_LINKAGE.getSceneID() <= 0) {
                mEditDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage's sceneID must > 0");
                return false;
            }
        }
        return true;
    }

    /**
     * The method is synchronized on the task, so two replies are never decoded at once.
     */
    private synchronized void dealData(byte[] data) {
        int state = ByteConvert.getInt(data, 16);
        switch (state) {
            // Success is state 2 for an edit. States 0 and 4, which the add and delete tasks treat
            // as success, end this task as CODE_FAIL_OTHER after a log line.
            case 2:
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
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
