/*
 * Edits an existing room on the machine. The Room supplies the ID that selects the room, along
 * with the new name and type. checkToExecute validates them, and sendUdpData builds a roomSettings
 * packet with the value 1. dealRoomSettingData turns the ROOM_SETTING reply into a result for
 * requestFinish.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.EditRoomCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class RoomEditTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final Room ROOM;

    private EditRoomCallBack mEditRoomCallBack;

    public RoomEditTask(AreaService mAreaService, String MACHINE_IP, int MACHINE_PORT, String NUM, String PASSWORD, Room ROOM, long TASK_TIMEOUT, EditRoomCallBack editRoomCallBack) {
        super(mAreaService, MACHINE_IP, MACHINE_PORT, TASK_TIMEOUT, editRoomCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.ROOM = ROOM;
        this.mEditRoomCallBack = editRoomCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.roomSettings(PASSWORD,1,ROOM.getRoomName(),ROOM.getRoomID(),ROOM.getRoomType(),NUM);
    }

    @Override
    public void successCallBack() {
        mEditRoomCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // Unlike adding, the ID must be positive here. There is no separate empty-name check: the
        // name goes straight to checkNameLength with NUM, and a failure there gives
        // CODE_FAIL_NAME_LENGTH_ERR. Every check is skipped when no callback is set.
        if (mEditRoomCallBack != null) {
            if (ROOM == null) {
                mEditRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "room cannot be null");
                return false;
            }
            String roomName = ROOM.getRoomName();
            int ROOM_ID = ROOM.getRoomID();
            int roomType = ROOM.getRoomType();
            if (ROOM_ID <= 0) {
                mEditRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomID cannot <= 0");
                return false;
            }
            if (!checkNameLength(NUM,roomName)) {
                mEditRoomCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "roomName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
            if (roomType < 0) {
                mEditRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomType cannot < 0");
                return false;
            }
        }
        return true;
    }



    /**
     * The state at offset 16 gives -1 for a wrong password, 0 for success and 1 for some other
     * failure. Any other value matches no case and finishes nothing here.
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
        // Only the event action is checked. Nothing in the reply is compared with this task's room
        // before its state is used.
        if (data.action == EventAction.ROOM_SETTING) {
            dealRoomSettingData(((UdpReceiveData) data.getData()).getData());
        }
    }
}
