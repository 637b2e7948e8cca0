/*
 * Sends an open-linkage setting to one door lock, made of the IS_OPEN flag and a scene ID. It maps
 * the DOOR_LOCK_OPEN_LINKAGE reply for that device to a result code. checkToExecute rejects a
 * non-positive device or scene ID before sending. sendUdpData converts the flag to an int for the
 * packet. dealData finishes the request through requestFinish, and successCallBack reports
 * success.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DoorLockOpenLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DoorLockOpenLinkageTask extends NameBaseTask {

    private final String PASSWORD, NUM;
    /**
     * Both IDs must be positive; checkToExecute enforces this before any packet is built.
     */
    private final int DEV_ID, SCENE_ID;
    private final boolean IS_OPEN;
    private DoorLockOpenLinkageCallBack mDoorLockOpenLinkageCallBack;

    public DoorLockOpenLinkageTask(AreaService mAreaService,
                                   String ip, int port, String num, String password,
                                   int devID, boolean isOpen, int sceneID, long timeout,
                                   DoorLockOpenLinkageCallBack doorLockOpenLinkageCallBack) {
        super(mAreaService, ip, port, timeout, doorLockOpenLinkageCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        IS_OPEN = isOpen;
        SCENE_ID = sceneID;
        mDoorLockOpenLinkageCallBack = doorLockOpenLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The protocol takes the flag as an int: true is sent as 1 and false as 0.
        int isOpenNum;
        if (IS_OPEN) {
            isOpenNum = 1;
        } else {
            isOpenNum = 0;
        }
        return mUDPProtocol.editDoorLockOpenLinkage(NUM, PASSWORD, DEV_ID, isOpenNum, SCENE_ID, 0);
    }

    @Override
    public void successCallBack() {
        mDoorLockOpenLinkageCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Validation runs only when a callback exists. The device ID is checked first, then the
        // scene ID; for example, devID 2 with sceneID 0 reports "sceneID cannot <= 0".
        if (mDoorLockOpenLinkageCallBack != null) {
            if (DEV_ID <= 0) {
                mDoorLockOpenLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }

            if (SCENE_ID <= 0) {
                mDoorLockOpenLinkageCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID cannot <= 0");
                return false;
            }
        }

        return super.checkToExecute();
    }

    /**
     * Replies are matched by the device ID at offset 20 only, and SCENE_ID is not compared. The
     * status at offset 24 maps -1 to a password error, 0 to success, and anything else to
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
        if (eventData.action == EventAction.DOOR_LOCK_OPEN_LINKAGE) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
