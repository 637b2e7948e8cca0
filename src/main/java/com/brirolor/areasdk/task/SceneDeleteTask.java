/*
 * Deletes a scene by ID through the same scene-setting request used for adding and editing, here
 * with mode 2, the scene ID and the fixed name "1". checkToExecute rejects non-positive IDs before
 * sending. onEvent passes each SCENE_SETTING reply to dealRoomSettingData, which turns the reply
 * status into a result code.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.DeleteSceneCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class SceneDeleteTask extends BaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final int SCENE_ID;
    private DeleteSceneCallBack mDeleteSceneCallBack;

    public SceneDeleteTask(AreaService service, String host, int port,
                           String num, String password, int sceneID, long uniqueTag, DeleteSceneCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        this.NUM = num;
        this.PASSWORD = password;
        this.SCENE_ID = sceneID;
        mDeleteSceneCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.sceneSetting(NUM, PASSWORD, 2, SCENE_ID, "1");
    }

    @Override
    public void successCallBack() {
        mDeleteSceneCallBack.onSuccess();
    }

    /**
     * Skips the check entirely when no callback is set.
     */
    @Override
    protected boolean checkToExecute() {
        if (mDeleteSceneCallBack != null) {
            if (SCENE_ID <= 0) {
                mDeleteSceneCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID  cannot <= 0");
                return false;
            }
        }
        return true;
    }


    /**
     * Status is the int at byte 16: 4 success, 5 other failure, -1 wrong password. Add replies use
     * 0/1 and edit replies 2/3 under the same SCENE_SETTING action, so those statuses fall through
     * this switch untouched.
     */
    private synchronized void dealRoomSettingData(byte[] receiveData) {
        int ret = ByteConvert.getInt(receiveData, 16);
        switch (ret) {
            case 4:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 5:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        // The payload is cast to UdpReceiveData, so a different payload type throws
        // ClassCastException.
        if (data.action == EventAction.SCENE_SETTING) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealRoomSettingData(receiveData);
        }
    }

}
