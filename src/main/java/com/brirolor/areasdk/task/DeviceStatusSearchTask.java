/*
 * Asks for the current status of one device, identified by devID and unitCode, and hands that
 * status to the callback as an int. sendUdpData sends the request with a fresh id. A
 * GET_DEVICE_STATUS reply reaching onEvent is read by dealDevicesData. That method stores a
 * non-negative status on the task and then finishes with success.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.SearchSingleDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.MultiPackageTask;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 设备状态查询
 */
public class DeviceStatusSearchTask extends MultiPackageTask<Device> {

    private final String NUM;
    private final String PASSWORD;
    private final int UNIT_CODE;
    private final int DEV_ID;
    private SearchSingleDeviceStatusCallBack mSearchSingleDeviceStatusCallBack;
    private int status;
    private int tag;

    public DeviceStatusSearchTask(AreaService service, String ip, int port, String num, String pass, int devID, int unitCode, long timeout, SearchSingleDeviceStatusCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        NUM = num;
        PASSWORD = pass;
        UNIT_CODE = unitCode;
        DEV_ID = devID;
        mSearchSingleDeviceStatusCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        // A new id is fetched on every call and passed as both of the last two arguments.
        tag = UDPProtocol.getId();
        return mUDPProtocol.getDeviceStatus(PASSWORD, NUM, DEV_ID, UNIT_CODE, tag, tag);
    }

    @Override
    public void successCallBack() {
        mSearchSingleDeviceStatusCallBack.onSuccess(status);
    }

    private synchronized void dealDevicesData(byte[] data) {

        // The status int occupies bytes 28 to 31, so any shorter reply ends the task as a generic
        // failure.
        if (data.length < 32) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        int status = ByteConvert.getInt(data, 28);
        if(status == -1){
            requestFinish(ResultCode.CODE_FAIL_NO_DEVICE);
            return;
        }
        if(status == -2){
            requestFinish(ResultCode.CODE_FAIL_DEVICE_OFFLINE);
            return;
        }
        if(status == -3){
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        // Negative values other than -1, -2 and -3 have no mapping here, so -4, for instance,
        // becomes CODE_FAIL_OTHER.
        if(status < 0){
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        // The local variable shadows the field, hence the qualified assignment; successCallBack
        // reads this field.
        DeviceStatusSearchTask.this.status = status;
        requestFinish(ResultCode.CODE_SUCCESS);
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.GET_DEVICE_STATUS) {
            dealDevicesData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
