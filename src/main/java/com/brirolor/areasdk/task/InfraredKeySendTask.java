/*
 * Triggers infrared key KEY_ID on the machine as a simulated press, using mode 0 of setInfraredKey
 * with the name, type, X/Y and remote ID left as a space or 0. When a callback is set,
 * checkToExecute refuses a non-positive key ID. dealData maps the INFRARED_KEY_SETTING reply to a
 * result code, and success reaches the callback with no data.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.SendKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * @describe  发送(模拟触摸)红外按键任务
 */
public class InfraredKeySendTask extends BaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final int KEY_ID;
    private SendKeyCallBack mSendKeyCallBack;

    public InfraredKeySendTask(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, int KEY_ID, long mResponseTimeoutMillSecond, SendKeyCallBack mSendKeyCallBack) {
        super(mAreaService, mMachineIP, mMachinePort, mResponseTimeoutMillSecond,
                mSendKeyCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.KEY_ID = KEY_ID;
        this.mSendKeyCallBack = mSendKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
           // 0: 发送按键
           return mUDPProtocol.setInfraredKey(NUM, PASSWORD, 0, KEY_ID,
                " ", 0, 0, 0, 0);
    }

    @Override
    public void successCallBack() {
        mSendKeyCallBack.onSuccess();
    }

    /**
     * Checked only when a callback is set, and the base class check is not consulted.
     */
    @Override
    protected boolean checkToExecute() {
        if (mSendKeyCallBack != null && KEY_ID <= 0) {
            mSendKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "keyID cannot <= 0");
            return false;
        }
        return true;
    }

    private synchronized void dealData(byte[] result) {
        //先跳过标识码和numID,及密码
        int stateValue = ByteConvert.getInt(result, 16);
        // State 0, the same number as the mode sent, is success and -1 is the password error.
        // Anything else is logged and reported as a general failure.
        switch (stateValue) {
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
        // The learn and edit tasks also listen for this action; this task treats only state 0 as
        // success.
        if (eventData.action == EventAction.INFRARED_KEY_SETTING) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
