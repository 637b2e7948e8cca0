/*
 * Deletes a room by ID on the machine. The ID is checked to be positive, and a roomSettings packet
 * is built with the value 2. The state in the ROOM_SETTING reply decides the result that is passed
 * to requestFinish.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteRoomCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class RoomDeleteTask extends BaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final int ROOM_ID;

    private DeleteRoomCallBack mDeleteRoomCallBack;

    public RoomDeleteTask(AreaService mAreaService, String MACHINE_IP, int MACHINE_PORT, String NUM, String PASSWORD, int ROOM_ID, long TASK_TIMEOUT, DeleteRoomCallBack deleteRoomCallBack) {
        super(mAreaService, MACHINE_IP, MACHINE_PORT, TASK_TIMEOUT, deleteRoomCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.ROOM_ID = ROOM_ID;
        this.mDeleteRoomCallBack = deleteRoomCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The name and type are the fixed values "1" and 0; the room is selected by ROOM_ID.
        return mUDPProtocol.roomSettings(PASSWORD,2,"1",ROOM_ID,0,NUM);
    }

    @Override
    public void successCallBack() {
        mDeleteRoomCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // An ID of 0 or below is rejected, but only when a callback is set to receive onFail.
        if (mDeleteRoomCallBack != null) {
            if (ROOM_ID <= 0) {
                mDeleteRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomID  cannot <= 0");
                return false;
            }
        }
        return true;
    }


    /**
     * Same decoding as the add and edit tasks: the state at offset 16 gives -1 for a wrong
     * password, 0 for success and 1 for some other failure. Any other value leads to no
     * requestFinish call here.
     */
    private synchronized void dealRoomSettingData(byte[] bytes) {
        int state = ByteConvert.getInt(bytes, 16);
        switch (state) {
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case 1:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        if (data.action == EventAction.ROOM_SETTING) {
            dealRoomSettingData(((UdpReceiveData) data.getData()).getData());
        }
    }
}
