/*
 * Renames a device whose number and password are given. checkToExecute checks the new name's byte
 * length against a 32-byte limit before sending. sendUdpData builds the rename request, and
 * dealData turns the status in the MACHINE_EDIT_NAME reply into a result code.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.EditMachineNameCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class MachineEditNameTask extends NameBaseTask implements EventCallBack {

    private EditMachineNameCallBack mEditMachineNameCallBack;
    private final String NUM;
    private final String PASSWORD;
    private final String NAME;

    public MachineEditNameTask(AreaService areaService, String ip, int port, String num, String password,
                               String newName, long timeOut, EditMachineNameCallBack mEditMachineNameCallBack) {
        super(areaService, ip, port, timeOut, mEditMachineNameCallBack);
        NUM = num;
        PASSWORD = password;
        NAME = newName;
        this.mEditMachineNameCallBack = mEditMachineNameCallBack;
        // The limit is assigned here as well as returned by setNameMaxByteLength, both as 32, so
        // the bound quoted in the error message is 32.
        NAME_MAX_BYTES_LENGTH = 32;
    }

    @Override
    protected byte[] sendUdpData() {
        return mUDPProtocol.editMachineName(NUM, PASSWORD, NAME);
    }

    @Override
    public void successCallBack() {
        mEditMachineNameCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        if (mEditMachineNameCallBack != null) {
            // The failure message states the rule: the name's byte length must be above 0 and at
            // most the limit. With a null callback no check is made.
            if (!checkNameLength(NUM,NAME)) {
                mEditMachineNameCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "name's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }
        return true;
    }

    /**********************数据处理 ************************************/
    private synchronized void dealData(byte[] data) {
        // The status follows the 16-byte prefix and is coded differently from MachineConfigTask:
        // -1 is a wrong password, 0 is success, and anything else is logged as a generic failure.
        int type = ByteConvert.getInt(data, 16);
        switch (type) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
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
        if (mEventData.action == EventAction.MACHINE_EDIT_NAME) {
            dealData(((UdpReceiveData) mEventData.getData()).getData());
        }
    }

    @Override
    protected int setNameMaxByteLength() {
        return 32;
    }
}
