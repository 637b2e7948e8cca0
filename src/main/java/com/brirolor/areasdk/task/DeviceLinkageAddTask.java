/*
 * Creates a device linkage from a device ID, a device status and a scene ID by sending one UDP
 * request and mapping the reply's state value to a result code. checkToExecute rejects a null
 * linkage or a non-positive devID or sceneID through the callback's onFail. sendUdpData packs the
 * linkage into a setDeviceLinkage request. onEvent passes DEVICE_LINKAGE_SETTING replies to
 * dealData, which ends the task through requestFinish.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.callback.AddDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 设备联动添加
 */
public class DeviceLinkageAddTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final DeviceLinkage DEVICE_LINKAGE;
    private AddDeviceLinkageCallBack mAddDeviceLinkageCallBack;

    public DeviceLinkageAddTask(AreaService service, String ip, int port, String num, String pass, DeviceLinkage deviceLinkage, long timeout, AddDeviceLinkageCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = pass;
        this.DEVICE_LINKAGE = deviceLinkage;
        this.mAddDeviceLinkageCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The third and fourth arguments are 0 here, while the edit task passes 1 with the
        // linkage's id and the delete task passes 2 with the id to remove.
        return mUDPProtocol.setDeviceLinkage(PASSWORD, NUM, 0, 0, DEVICE_LINKAGE.getDevID(), DEVICE_LINKAGE.getDevStatus(), DEVICE_LINKAGE.getSceneID());
    }

    @Override
    public void successCallBack() {
        mAddDeviceLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Checks run only when a callback exists; without one, the method returns true unchecked.
        if (mAddDeviceLinkageCallBack != null) {
            if (DEVICE_LINKAGE == null) {
                mAddDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage cannot be null");
                return false;
            }
            // Zero and negative ids are both rejected, so devID must be at least 1, and devStatus
            // is never checked.
            if (DEVICE_LINKAGE.getDevID() <= 0) {
                mAddDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage's devID must > 0");
                return false;
            }
            if (DEVICE_LINKAGE.getSceneID() <= 0) {
                mAddDeviceLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceLinkage's sceneID must > 0");
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the edit and delete tasks, this one treats state 0 as success and maps state 5 to
     * CODE_FAIL_EXIST. Every other value is logged and ends the task as a generic failure.
     */
    private synchronized void dealData(byte[] data) {
        int state = ByteConvert.getInt(data, 16);
        switch (state) {
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 5:
                requestFinish(ResultCode.CODE_FAIL_EXIST);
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
