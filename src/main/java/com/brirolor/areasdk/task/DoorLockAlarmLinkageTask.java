/*
 * Sends alarm-linkage settings (the IS_TAMPER, IS_ILLEGAL, IS_NOT_CLOSE and IS_LOW_ELEC flags) to
 * one door lock named by DEV_ID, and maps the reply to a result code. checkToExecute rejects a
 * non-positive device ID before anything is sent. sendUdpData packs the four flags into the
 * request. onEvent hands DOOR_LOCK_ALARM_LINKAGE replies to dealData, which ends the request
 * through requestFinish, and successCallBack reports success to the supplied callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DoorLockAlarmLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DoorLockAlarmLinkageTask extends NameBaseTask {

    private final String PASSWORD, NUM;
    /**
     * Target device; it is also used to match replies, and replies for any other device ID are
     * ignored.
     */
    private final int DEV_ID;
    private final boolean IS_TAMPER, IS_ILLEGAL,
            IS_NOT_CLOSE, IS_LOW_ELEC;
    private DoorLockAlarmLinkageCallBack mDoorLockAlarmLinkageCallBack;

    public DoorLockAlarmLinkageTask(AreaService mAreaService,
                                    String ip, int port, String num, String password,
                                    int devID, boolean isTamper, boolean isIllegal,
                                    boolean isNotClose, boolean isLowElec,
                                    long timeout, DoorLockAlarmLinkageCallBack doorLockAlarmLinkageCallBack) {
        super(mAreaService, ip, port, timeout, doorLockAlarmLinkageCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        IS_TAMPER = isTamper;
        IS_ILLEGAL = isIllegal;
        IS_NOT_CLOSE = isNotClose;
        IS_LOW_ELEC = isLowElec;
        mDoorLockAlarmLinkageCallBack = doorLockAlarmLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The trailing 0 is a fixed argument sent on every call.
        return mUDPProtocol.editDoorLockAlarmLinkage(NUM, PASSWORD, DEV_ID, IS_TAMPER,
                IS_ILLEGAL, IS_NOT_CLOSE, IS_LOW_ELEC, 0);
    }

    @Override
    public void successCallBack() {
        mDoorLockAlarmLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback exists, because failures are reported through it.
        // With a null callback the checks are skipped and the base check alone decides.
        if (mDoorLockAlarmLinkageCallBack != null) {
            if (DEV_ID <= 0) {
                mDoorLockAlarmLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }
        }
        return super.checkToExecute();
    }

    /**
     * Reads the device ID at byte offset 20. Only when it equals DEV_ID does it read the status
     * int at offset 24: -1 finishes with CODE_PASSWORD_ERR, 0 with CODE_SUCCESS, and any other
     * value with CODE_FAIL_OTHER. A reply for a different device leaves the request open.
     */
    private synchronized void dealData(byte[] netData) {
        int devID = ByteConvert.getInt(netData, 20);
        if (devID == DEV_ID) {
            int result = ByteConvert.getInt(netData, 24);
            if (result == -1) {
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
            } else if (result == 0) {
                requestFinish(ResultCode.CODE_SUCCESS);
            } else {
                requestFinish(ResultCode.CODE_FAIL_OTHER);
            }
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.DOOR_LOCK_ALARM_LINKAGE) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
