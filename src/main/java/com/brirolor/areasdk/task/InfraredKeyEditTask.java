/*
 * Updates an existing infrared key on the machine with the name, type, X/Y values and remote ID
 * held in INFRARED_KEY, using mode 5 of setInfraredKey. checkToExecute rejects a non-positive key
 * ID, or a name that fails the NameBaseTask length check, before the request goes out. The
 * INFRARED_KEY_SETTING reply is then mapped by dealData to a result code, and success reaches the
 * callback with no data.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.callback.EditKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * @describe  编辑红外按键任务
 */
public class InfraredKeyEditTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    /**
     * Not copied: its getters are read when the request is built and when the parameters are
     * checked.
     */
    private final InfraredKey INFRARED_KEY;
    private EditKeyCallBack mEditKeyCallBack;

    public InfraredKeyEditTask(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, InfraredKey INFRARED_KEY, long mResponseTimeoutMillSecond, EditKeyCallBack mEditKeyCallBack) {
        super(mAreaService, mMachineIP, mMachinePort, mResponseTimeoutMillSecond,
                mEditKeyCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.INFRARED_KEY = INFRARED_KEY;
        this.mEditKeyCallBack = mEditKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
           // 5: 设置按键名称、类型及位置
           return mUDPProtocol.setInfraredKey(NUM, PASSWORD, 5,
				INFRARED_KEY.getKeyID(), INFRARED_KEY.getKeyName(), INFRARED_KEY.getKeyType(),
                INFRARED_KEY.getX(), INFRARED_KEY.getY(), INFRARED_KEY.getRemoteID());
    }

    @Override
    public void successCallBack() {
        mEditKeyCallBack.onSuccess();
    }

    /**
     * Checks run only when a callback exists; with a null callback the task goes ahead unchecked.
     * The key ID is tested first, so a bad ID is the error reported even when the name is also
     * invalid. NUM is passed to checkNameLength along with the name.
     */
    @Override
    protected boolean checkToExecute() {
        if (mEditKeyCallBack != null) {
            if (INFRARED_KEY.getKeyID() <= 0) {
                mEditKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "keyID cannot <= 0");
                return false;
            } else if (!checkNameLength(NUM, INFRARED_KEY.getKeyName())) {
                mEditKeyCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "keyName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }
        return true;
    }

    private synchronized void dealData(byte[] result) {
        //先跳过标识码和numID,及密码
        int stateValue = ByteConvert.getInt(result, 16);
        // Success is state 5, the same number as the mode sent. -1 is a password error, and every
        // other value, 0 included, is logged and treated as a general failure.
        switch (stateValue) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 5:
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
        // The learn and send tasks in this package listen for the same action; this handler
        // filters on the action alone and leaves the outcome to the state value.
        if (eventData.action == EventAction.INFRARED_KEY_SETTING) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
