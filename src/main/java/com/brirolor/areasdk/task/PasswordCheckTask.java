/*
 * Checks a password with the machine. checkToExecute rejects a null or empty password, and
 * sendUdpData builds the checkPassword packet. A PASSWORD_CHECK reply is decoded by dealData into
 * a result code that is passed to requestFinish. NUM is stored, but the packet is built from the
 * password alone.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.CheckPasswordCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class PasswordCheckTask extends BaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;

    private CheckPasswordCallBack mCheckPasswordCallBack;

    public PasswordCheckTask(AreaService mAreaService, String MACHINE_IP, int MACHINE_PORT, String NUM, String PASSWORD, long TASK_TIMEOUT, CheckPasswordCallBack checkPasswordCallBack) {
        super(mAreaService, MACHINE_IP, MACHINE_PORT, TASK_TIMEOUT, checkPasswordCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.mCheckPasswordCallBack = checkPasswordCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.checkPassword(PASSWORD);
    }

    @Override
    public void successCallBack() {
        mCheckPasswordCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // The validation, and its onFail report, happen only when a callback is set.
        if (mCheckPasswordCallBack != null) {
            if (PASSWORD == null || PASSWORD.length() == 0) {
                mCheckPasswordCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "password cannot be null");
                return false;
            }
        }
        return true;
    }


    /**
     * The state is an int at offset 12. 0 means a wrong password and 1 means success; any other
     * value is logged and treated as some other failure.
     */
    private synchronized void dealData(byte[] bytes) {
        int state = ByteConvert.getInt(bytes, 12);
        Log.d(TAG, "dealData: state = " + state);
        switch (state) {
            case 0:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 1:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            default:
                Log.e(TAG, "dealData: state = " + state);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        if (data.action == EventAction.PASSWORD_CHECK) {
            dealData(((UdpReceiveData) data.getData()).getData());
        }
    }


}
