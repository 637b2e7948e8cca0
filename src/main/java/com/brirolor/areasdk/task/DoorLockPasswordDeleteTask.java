/*
 * Deletes one password, identified by PSW_ID, from a door lock identified by DEV_ID.
 * checkToExecute rejects non-positive IDs before anything is sent, and sendUdpData builds the
 * delete request. Each DELETE_DOOR_LOCK_PASSWORD reply goes through onEvent to dealData, which
 * finishes the request with a result code when the device ID matches. successCallBack reports
 * success to the callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteDoorLockPasswordCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DoorLockPasswordDeleteTask extends NameBaseTask {

    private final String PASSWORD, NUM;
    /**
     * Both IDs must be positive; checkToExecute enforces this.
     */
    private final int DEV_ID, PSW_ID;
    private DeleteDoorLockPasswordCallBack mDeleteDoorLockPasswordCallBack;

    public DoorLockPasswordDeleteTask(AreaService mAreaService,
                                      String ip, int port, String num, String password,
                                      int devID, int pswID, long timeout,
                                      DeleteDoorLockPasswordCallBack deleteDoorLockPasswordCallBack) {
        super(mAreaService, ip, port, timeout, deleteDoorLockPasswordCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        PSW_ID = pswID;
        mDeleteDoorLockPasswordCallBack = deleteDoorLockPasswordCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.deleteDoorLockPassword(NUM, PASSWORD, DEV_ID, PSW_ID, 0);
    }

    @Override
    public void successCallBack() {
        mDeleteDoorLockPasswordCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback exists. The device ID is checked before the
        // password ID; for example, devID 1 with pswID -1 reports "pswID cannot <= 0".
        if (mDeleteDoorLockPasswordCallBack != null) {
            if (DEV_ID <= 0) {
                mDeleteDoorLockPasswordCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }

            if (PSW_ID <= 0) {
                mDeleteDoorLockPasswordCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "pswID cannot <= 0");
                return false;
            }
        }

        return super.checkToExecute();
    }

    /**
     * Only the device ID at offset 20 is compared, not PSW_ID, so any delete reply for this device
     * finishes the request. The status at offset 24 maps -1 to a password error, 0 to success, and
     * anything else to CODE_FAIL_OTHER.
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
        if (eventData.action == EventAction.DELETE_DOOR_LOCK_PASSWORD) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
