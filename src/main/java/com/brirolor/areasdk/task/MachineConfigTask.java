/*
 * Changes a device's password and UDP port in one request. checkToExecute rejects a non-positive
 * port before anything is sent. sendUdpData packs the device number, old and new passwords and the
 * new port, and dealData maps the MACHINE_CONFIG reply to a result code.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.MachineConfigCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 修改机器密码和端口号
 */
public class MachineConfigTask extends NameBaseTask implements EventCallBack {

    private MachineConfigCallBack mMachineConfigCallBack;
    private final String NEW_PASSWORD;
    private final int NEW_PORT;
    private final String NUM;
    private final String OLD_PASSWORD;

    public MachineConfigTask(AreaService areaService, String ip, int port, String num, String old_password,
                             String new_password, int newPort, long timeOut,
                             MachineConfigCallBack mMachineConfigCallBack) {
        super(areaService, ip, port, timeOut, mMachineConfigCallBack);
        NUM = num;
        OLD_PASSWORD = old_password;
        NEW_PASSWORD = new_password;
        NEW_PORT = newPort;
        this.mMachineConfigCallBack = mMachineConfigCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.alterPassword(NUM, OLD_PASSWORD, NEW_PASSWORD, NEW_PORT);
    }

    @Override
    public void successCallBack() {
        mMachineConfigCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {

        // The port check runs only when a callback is set; with a null callback the method returns
        // true whatever the port.
        if (mMachineConfigCallBack != null) {
            if (NEW_PORT <= 0) {
                mMachineConfigCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "port must > 0");
                return false;
            }
        }

        return true;
    }

    //数据处理
    private synchronized void dealData(byte[] data) {
        // The status is read at byte 20, after the 16-byte prefix and one more 4-byte field,
        // whereas the other replies in this package carry their value at byte 16.
        int type = ByteConvert.getInt(data, 16 + 4);
        switch (type) {
            // Here 0 means a wrong old password and 1 success; any other value is logged and
            // reported as a generic failure.
            case 0:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 1:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            default:
                Log.e(TAG, "dealData: state = " + type);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData mEventData) {
        if (mEventData.action == EventAction.MACHINE_CONFIG) {
            dealData(((UdpReceiveData) mEventData.getData()).getData());
        }
    }
}
