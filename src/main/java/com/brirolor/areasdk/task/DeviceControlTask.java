/*
 * Sends a control command that sets a status on one device and reports the device's answer through
 * ControlDeviceCallBack. Each send draws a fresh id from UDPProtocol.getId and stores it in tag.
 * Replies arrive as CONTROL_DEVICE events, and dealRespondData acts only on one carrying the same
 * id, so replies to other control requests are ignored. The reported status is kept in
 * mResultStatus and handed to onSuccess.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DeviceControlTask extends BaseTask implements EventCallBack {

    /**
     * Status value from the last reply, passed to onSuccess.
     */
    private int mResultStatus;
    /**
     * Request id of the latest send; a resend gets a new id, so only replies to the newest packet
     * match.
     */
    private int tag;

    private final String NUM, PASSWORD;
    private final int DEV_ID;
    private final int UNIT_CODE;
    private int STATUS;

    public DeviceControlTask(AreaService service, String ip, int port,
                             String num, String password, int devID, int unitCode, int status,
                             long timeoutMillisecond, ControlDeviceCallBack callBack) {
        super(service, ip, port, timeoutMillisecond, callBack);
        NUM = num;
        PASSWORD = password;
        DEV_ID = devID;
        UNIT_CODE = unitCode;
        STATUS = status;
        mControlDeviceCallBack = callBack;

    }

    @Override
    public byte[] sendUdpData() {
        // The same id is passed twice to controlDevice.
        tag = UDPProtocol.getId();
        Log.d(TAG, "sendUdpData: tag="+tag);
        return mUDPProtocol.controlDevice(
                PASSWORD,
                DEV_ID,UNIT_CODE,NUM,STATUS,
                tag,tag);
    }

    @Override
    public void successCallBack() {

        mControlDeviceCallBack.onSuccess(mResultStatus);

    }

    private ControlDeviceCallBack mControlDeviceCallBack;

    @Override
    protected boolean checkToExecute() {
        if (mControlDeviceCallBack != null) {
            // Rejected only when both IDs are non-positive; e.g. devID 0 with unitCode 5 is
            // allowed. The check is skipped entirely when there is no callback.
            if (DEV_ID<=0&&UNIT_CODE<=0) {
                mControlDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID or unitCode cannot <= 0");
                return false;
            }
        }
        return true;
    }

    private synchronized void dealRespondData(byte[] data) {
        // The reply's request id is at offset 12, the device ID at 20 and the status at 28.
        int tag = ByteConvert.getInt(data, 12);
        int devID = ByteConvert.getInt(data, 20);
        mResultStatus = ByteConvert.getInt(data, 28);

        Log.d(TAG, "dealRespondData: tag="+tag);
        Log.d(TAG, "dealRespondData: devID="+devID);
        Log.d(TAG, "dealRespondData: status="+mResultStatus);

        // A reply with a different id is dropped without finishing, so this task keeps waiting for
        // its own reply.
        if (tag == this.tag) {
            switch (mResultStatus) {
                case -4:
                    requestFinish(ResultCode.KEY_NOT_LEARN);
                    break;
                case -3:
                    requestFinish(ResultCode.CODE_PASSWORD_ERR);
                    break;
                case -2:
                    requestFinish(ResultCode.CODE_FAIL_DEVICE_OFFLINE);
                    break;
                case -1:
                    requestFinish(ResultCode.CODE_FAIL_NO_DEVICE);
                    break;
                // Any non-negative status, and any negative value below -4, counts as success;
                // e.g. status 1 finishes with CODE_SUCCESS and onSuccess receives 1.
                default:
                    requestFinish(ResultCode.CODE_SUCCESS);
                    break;
            }

        }

    }

    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.CONTROL_DEVICE:
                UdpReceiveData udpReceiveData = (UdpReceiveData) event.getData();
                dealRespondData(udpReceiveData.getData());
                break;
        }
    }
}
