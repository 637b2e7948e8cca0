/*
 * Sends a device-edit request over UDP and turns the controller's reply into a result code.
 * checkToExecute validates the Device and reports the first problem through the callback's onFail.
 * sendUdpData builds the packet from the same Device fields. The reply arrives through onEvent as
 * a DEVICE_SETTING event, and dealDeviceSettingData maps its state value onto requestFinish.
 * successCallBack calls onSuccess with no data.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.EditDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 设备修改
 */
public class DeviceEditTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final Device DEVICE;
    private EditDeviceCallBack mEditDeviceCallBack;

    public DeviceEditTask(AreaService service, String ip, int port, String num, String pass, Device deviceInfo, long timeout, EditDeviceCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = pass;
        this.DEVICE = deviceInfo;
        this.mEditDeviceCallBack = callBack;
    }

    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback was supplied; with a null callback the method
        // returns true without checking anything.
        if (mEditDeviceCallBack != null) {
            if (DEVICE == null) {
                mEditDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "device cannot be null");
                return false;
            }
            String name = DEVICE.getName();
            int devID = DEVICE.getDevID();
            short roomID = DEVICE.getRoomID();
            int unitCode = DEVICE.getUnitCode();
            int devType = DEVICE.getDevType();
            // A device is rejected only when both ids are zero, so a device with devID 0 but
            // unitCode 7 passes.
            if (devID == 0 && unitCode == 0) {
                mEditDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID or unitCode cannot be zero");
                return false;
            }
            // The base-class length check receives NUM as well as the name.
            if (!checkNameLength(NUM, name)) {
                mEditDeviceCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "deviceName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
            if (roomID == 0) {
                mEditDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomID cannot be zero");
                return false;
            }
            if (devType == 0) {
                mEditDeviceCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devType cannot be zero");
                return false;
            }
        }
        return true;
    }

    @Override
    public byte[] sendUdpData() {
        // The second argument here is 1, while DeviceToAddStatusTask sends 0 with empty fields
        // through the same deviceSettings call.
        return mUDPProtocol.deviceSettings(PASSWORD, 1, DEVICE.getName(), DEVICE.getRoomID(), NUM, DEVICE.getDevID(), DEVICE.getUnitCode(), DEVICE.getDevType());
    }

    @Override
    public void successCallBack() {
        mEditDeviceCallBack.onSuccess();
    }

    /**
     * The method is synchronized on the task, so two replies are never decoded at once.
     */
    private synchronized void dealDeviceSettingData(byte[] data) {
        int state = ByteConvert.getInt(data, 16);
        switch (state) {
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 1:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
            // Any other state is ignored, and this reply does not finish the task.
            default:
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        // Only DEVICE_SETTING events are handled, and DeviceToAddStatusTask listens for the same
        // action and reads its state at the same offset.
        if (eventData.action == EventAction.DEVICE_SETTING) {
            dealDeviceSettingData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
