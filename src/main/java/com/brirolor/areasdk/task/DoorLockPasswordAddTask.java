/*
 * Adds a password to one door lock from a DoorLockPassword value made of password text, an hour
 * value, a count and a data string. checkToExecute validates each part before sending. sendUdpData
 * passes the hour and the count to the protocol as decimal strings. onEvent hands
 * ADD_DOOR_LOCK_PASSWORDS replies to dealData, which maps the status for the matching device to a
 * result code, including CODE_FAIL_PASSWORD_COUNT_LIMIT.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.callback.AddDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DoorLockPasswordAddTask extends NameBaseTask {

    private final String PASSWORD, NUM;
    private final int DEV_ID;
    /**
     * Must be non-null, because both checkToExecute (when a callback is set) and sendUdpData
     * dereference it.
     */
    private final DoorLockPassword DOOR_LOCK_PASSWORD;
    private AddDoorLockKeyCallBack mAddDoorLockKeyCallBack;

    public DoorLockPasswordAddTask(AreaService mAreaService,
                                   String ip, int port, String num, String password, int devID,
                                   DoorLockPassword doorLockPassword,
                                   long timeout,
                                   AddDoorLockKeyCallBack addDoorLockKeyCallBack) {
        super(mAreaService, ip, port, timeout, addDoorLockKeyCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        DOOR_LOCK_PASSWORD = doorLockPassword;
        mAddDoorLockKeyCallBack = addDoorLockKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // Appending "" converts the float hour to its Java string form, so 2.5f becomes "2.5" and
        // 2f becomes "2.0". The count becomes a plain integer string such as "3".
        return mUDPProtocol.addDoorLockPassword(NUM, PASSWORD, DEV_ID,
                DOOR_LOCK_PASSWORD.getPsw(),
                DOOR_LOCK_PASSWORD.getPswHour() + "",
                DOOR_LOCK_PASSWORD.getPswNum() + "",
                DOOR_LOCK_PASSWORD.getPswData(),
                0);
    }

    @Override
    public void successCallBack() {
        mAddDoorLockKeyCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        if (mAddDoorLockKeyCallBack != null) {
            if (DEV_ID <= 0) {
                mAddDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }

            // checkNameLength is given a limit of 6 for the password text here, and a limit of 16
            // for pswData further down.
            if (!checkNameLength(NUM, DOOR_LOCK_PASSWORD.getPsw(), 6)) {
                mAddDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "password's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }

            float pswHour = DOOR_LOCK_PASSWORD.getPswHour();
            // pswHour is a float, so fractional values can pass: 0.5 and 4.0 are accepted, while 0
            // and 4.5 are rejected.
            if (pswHour <= 0 || pswHour > 4) {
                mAddDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "pswHour  must > 0 and <= 4 ");
                return false;
            }

            int pswNum = DOOR_LOCK_PASSWORD.getPswNum();
            // Accepts 1 through 9 only; 0 and 10 are both rejected.
            if (!(pswNum > 0 && pswNum <= 9)) {
                mAddDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "pswNum must > 0 and < 10");
                return false;
            }

            if (!checkNameLength(NUM, DOOR_LOCK_PASSWORD.getPswData(), 16)) {
                mAddDoorLockKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "pswData's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }

        return super.checkToExecute();
    }

    /**
     * Matches replies on the device ID at offset 20 and reads the status at offset 24. -1 is a
     * password error, 0 is success, 1 maps to CODE_FAIL_PASSWORD_COUNT_LIMIT, and any other value
     * maps to CODE_FAIL_OTHER.
     */
    private synchronized void dealData(byte[] netData) {

        int devID = ByteConvert.getInt(netData, 20);
        if (devID == DEV_ID) {
            int result = ByteConvert.getInt(netData, 24);
            if (result == -1) {
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
            } else if (result == 0) {
                requestFinish(ResultCode.CODE_SUCCESS);
            } else if (result == 1) {
                requestFinish(ResultCode.CODE_FAIL_PASSWORD_COUNT_LIMIT);
            } else {
                requestFinish(ResultCode.CODE_FAIL_OTHER);
            }
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.ADD_DOOR_LOCK_PASSWORDS) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
