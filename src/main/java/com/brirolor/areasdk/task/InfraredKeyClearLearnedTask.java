/*
 * Asks the machine to clear the learned infrared code of key KEY_ID on remote REMOTE_ID while
 * keeping the key itself, once checkToExecute has screened the IDs. The INFRARED_KEY_CLEAR reply
 * reaches dealData through onEvent, and its 4-byte state value picks the result code passed to
 * requestFinish. successCallBack reports a plain success to the callback.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * @describe  清除红外按键已学习的任务，不删除按键
 */
public class InfraredKeyClearLearnedTask extends BaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final int REMOTE_ID;
    private final int KEY_ID;
    private ClearKeyCallBack mClearKeyCallBack;

    public InfraredKeyClearLearnedTask(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, int REMOTE_ID, int KEY_ID, long mResponseTimeoutMillSecond, ClearKeyCallBack mClearKeyCallBack) {
        super(mAreaService, mMachineIP, mMachinePort, 10000L, mClearKeyCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.REMOTE_ID = REMOTE_ID;
        this.KEY_ID = KEY_ID;
        this.mClearKeyCallBack = mClearKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
           return mUDPProtocol.clearInfraredLearnedKey(NUM, PASSWORD, REMOTE_ID, KEY_ID);
    }

    @Override
    public void successCallBack() {
        mClearKeyCallBack.onSuccess();
    }

    /**
     * Without a callback, no check runs and the task proceeds. With one, the outcomes are: keyID >
     * 0 passes whatever remoteID is; keyID 0 passes only when remoteID > 0; a negative keyID fails
     * with "keyID cannot < 0"; keyID 0 with remoteID <= 0 fails with "remoteID cannot <= 0".
     */
    @Override
    protected boolean checkToExecute() {
        if (mClearKeyCallBack != null) {
            if (KEY_ID != 0 || REMOTE_ID > 0) {
                if (KEY_ID < 0) {
                    mClearKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "keyID cannot < 0");
                    return false;
                }
                return true;
            }
            mClearKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "remoteID cannot <= 0");
            return false;
        }
        return true;
    }

    private synchronized void dealData(byte[] result) {
        //先跳过标识码和numID,及密码
        int stateValue = ByteConvert.getInt(result, 16);
        // The state value sits right after the 16-byte header. State -2 finishes with code -10, -1
        // with the password error and 0 with success; any other value is logged and reported as a
        // general failure.
        switch (stateValue) {
            case -2:
                requestFinish(-10);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            default:
                Log.e(TAG, "dealData: state = " + stateValue);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        // Events for any other action are ignored here.
        if (eventData.action == EventAction.INFRARED_KEY_CLEAR) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
