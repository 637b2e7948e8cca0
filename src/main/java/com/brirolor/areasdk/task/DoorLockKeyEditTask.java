/*
 * Sets the label of one key on a door lock by sending the device ID, key ID and new label. It then
 * waits for an EDIT_DOOR_LOCK_KEY_INFO reply for the same device and maps that reply's status to a
 * result code. checkToExecute validates the IDs and the label before sending and reports any
 * problem through the callback. dealData ends the request through requestFinish, and
 * successCallBack reports success.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.EditDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DoorLockKeyEditTask extends NameBaseTask {

    /**
     * KEY_LABEL is the new label text; NUM and PASSWORD go into the packet and NUM is also passed
     * to the label-length check.
     */
    private final String PASSWORD, NUM, KEY_LABEL;
    private final int DEV_ID, KEY_ID;
    private EditDoorLockKeyCallBack mEditDoorLockKeyCallBack;

    public DoorLockKeyEditTask(AreaService mAreaService,
                               String ip, int port, String num, String password,
                               int devID, int keyID, String keyLabel,
                               long timeout, EditDoorLockKeyCallBack editDoorLockKeyCallBack) {
        super(mAreaService, ip, port, timeout, editDoorLockKeyCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        KEY_ID = keyID;
        KEY_LABEL = keyLabel;
        mEditDoorLockKeyCallBack = editDoorLockKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.editDoorLockKey(NUM, PASSWORD, DEV_ID, KEY_ID, KEY_LABEL, 0);
    }

    @Override
    public void successCallBack() {
        mEditDoorLockKeyCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Checks run in the order device ID, key ID, label, and the first failure stops execution.
        // For example, devID 3 with keyID 0 fails with "keyID cannot <= 0". All checks are skipped
        // when the callback is null.
        if (mEditDoorLockKeyCallBack != null) {
            if (DEV_ID <= 0) {
                mEditDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }

            if (KEY_ID <= 0) {
                mEditDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "keyID cannot <= 0");
                return false;
            }

            // A failing label check is reported with CODE_FAIL_NAME_LENGTH_ERR rather than
            // CODE_PARAMS_ERR.
            if (!checkNameLength(NUM, KEY_LABEL)) {
                mEditDoorLockKeyCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "keyLabel's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }

        return super.checkToExecute();
    }

    /**
     * Replies are matched only by the device ID at offset 20; KEY_ID is not compared. The status
     * at offset 24 maps -1 to a password error, 0 to success, and anything else to
     * CODE_FAIL_OTHER.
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
        if (eventData.action == EventAction.EDIT_DOOR_LOCK_KEY_INFO) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }

}
