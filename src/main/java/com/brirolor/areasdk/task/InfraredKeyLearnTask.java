/*
 * Puts the machine into learning mode for key KEY_ID of device DEV_ID, using mode 2 of
 * setInfraredKey, with a 60-second response timeout. One instance is kept in Holder and reused.
 * Each newInstance call refreshes that instance's address and callback fields and overwrites the
 * static request parameters, so NUM, PASSWORD, DEV_ID, KEY_ID and mLearnKeyCallBack always hold
 * the values from the most recent call. The INFRARED_KEY_SETTING reply goes through onEvent to
 * dealData, which maps the state value to a result code.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.LearnKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * @describe  学习红外按键任务，耗时较长
 */
public class InfraredKeyLearnTask extends BaseTask implements EventCallBack {

    /**
     * Static, so every reference to the task shares these values; sendUdpData, checkToExecute and
     * successCallBack read them as last set by newInstance.
     */
    private static String NUM;
    private static String PASSWORD;
    private static int DEV_ID;
    private static int KEY_ID;
    private static LearnKeyCallBack mLearnKeyCallBack;

    /**
     * Builds INSTANCE on the first call only. Later calls return it unchanged and ignore their
     * arguments, which newInstance then applies by assignment.
     */
    private static class Holder {
        private static InfraredKeyLearnTask INSTANCE;

        private static InfraredKeyLearnTask createInstance(AreaService mAreaService, String
                mMachineIP, int mMachinePort, LearnKeyCallBack mBaseCallBack) {
            if (INSTANCE == null) {
                INSTANCE = new InfraredKeyLearnTask(mAreaService, mMachineIP, mMachinePort, mBaseCallBack);
            }
            return INSTANCE;
        }
    }

    private InfraredKeyLearnTask(AreaService mAreaService, String mMachineIP, int mMachinePort
            , LearnKeyCallBack mBaseCallBack) {
        // Runs once per INSTANCE, so the 60000 ms timeout is set on that first build.
        super(mAreaService, mMachineIP, mMachinePort, 60000L, mBaseCallBack);
    }

    public static InfraredKeyLearnTask newInstance(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, int DEV_ID, int KEY_ID, LearnKeyCallBack mBaseCallBack) {
        InfraredKeyLearnTask instance = Holder.createInstance(mAreaService, mMachineIP,
                mMachinePort, mBaseCallBack);
        // Reassigned here because createInstance returns the existing instance untouched after the
        // first call.
        instance.mMachineIP = mMachineIP;
        instance.mMachinePort = mMachinePort;
        instance.mBaseCallBack = mBaseCallBack;
        InfraredKeyLearnTask.NUM = NUM;
        InfraredKeyLearnTask.PASSWORD = PASSWORD;
        InfraredKeyLearnTask.DEV_ID = DEV_ID;
        InfraredKeyLearnTask.KEY_ID = KEY_ID;
        InfraredKeyLearnTask.mLearnKeyCallBack = mBaseCallBack;
        return instance;
    }

    /**
     * Besides mode 2, only KEY_ID and DEV_ID carry values; the name is a single space, and type, X
     * and Y are 0.
     */
    @Override
    public byte[] sendUdpData() {
           // 2: 学习按键
           return mUDPProtocol.setInfraredKey(NUM, PASSWORD, 2, KEY_ID,
                " ", 0, 0, 0, DEV_ID);
    }

    @Override
    public void successCallBack() {
        mLearnKeyCallBack.onSuccess();
    }

    /**
     * Only a key ID of 0 or less is rejected, and only when a callback is set; DEV_ID is not
     * checked.
     */
    @Override
    protected boolean checkToExecute() {
        if (mLearnKeyCallBack != null) {
            if (KEY_ID <= 0) {
                mLearnKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "keyID cannot <= 0");
                return false;
            }
        }
        return true;
    }

    private synchronized void dealData(byte[] result) {
        //先跳过标识码和numID
        int stateValue = ByteConvert.getInt(result, 16);
        Log.d(TAG, "dealData: state = " + stateValue);
        // State 2, the same number as the mode sent, is success. 4 finishes with code -1 and -1
        // with the password error; anything else is logged and becomes a general failure.
        switch (stateValue) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 2:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 4:
                // 学习失败
                requestFinish(-1);
                break;
            default:
                Log.e(TAG, "dealData: state = " + stateValue);
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.INFRARED_KEY_SETTING) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
