/*
 * Adds a room on the machine. checkToExecute checks the Room before anything is sent, and
 * sendUdpData builds a roomSettings packet with the value 0 and the room's name, ID and type.
 * dealRoomSettingData maps a ROOM_SETTING reply to a result code and passes it to requestFinish.
 * The edit and delete tasks use the same packet builder and reply layout with different values.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.AddRoomCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.TextUtil;

public class RoomAddTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final Room ROOM;

    private AddRoomCallBack mAddRoomCallBack;

    public RoomAddTask(AreaService mAreaService, String MACHINE_IP, int MACHINE_PORT, String NUM, String PASSWORD, Room ROOM, long TASK_TIMEOUT, AddRoomCallBack addRoomCallBack) {
        super(mAreaService, MACHINE_IP, MACHINE_PORT, TASK_TIMEOUT, addRoomCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.ROOM = ROOM;
        this.mAddRoomCallBack = addRoomCallBack;
    }


    @Override
    public byte[] sendUdpData() {
        // The second argument is 0 here, while the edit and delete tasks pass 1 and 2 to the same
        // builder.
        return mUDPProtocol.roomSettings(PASSWORD,0,ROOM.getRoomName(),ROOM.getRoomID(),ROOM.getRoomType(),NUM);
    }

    @Override
    public void successCallBack() {
        mAddRoomCallBack.onSuccess();
    }

    @Override
    protected boolean checkToExecute() {
        // The checks run in order: a null room, an empty name, the name length from
        // checkNameLength (which also takes NUM), then a negative type. The first failure calls
        // onFail and stops. With a null callback every check is skipped.
        if (mAddRoomCallBack != null) {
            if (ROOM == null) {
                mAddRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "room cannot be null");
                return false;
            }
            String roomName = ROOM.getRoomName();
            int roomType = ROOM.getRoomType();
            if (TextUtil.isEmpty(roomName)) {
                mAddRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomName cannot be empty");
                return false;
            }
            if (!checkNameLength(NUM,roomName)) {
                mAddRoomCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "roomName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
            if (roomType < 0) {
                mAddRoomCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "roomType cannot < 0");
                return false;
            }
        }
        return true;
    }



    /**
     * The state is an int at offset 16: -1 for a wrong password, 0 for success and 1 for some
     * other failure. Any other value matches no case, so requestFinish is not called from here.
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
