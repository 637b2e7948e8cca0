/*
 * Renames an existing scene by sending a scene-setting request with mode 1, the scene's ID and its
 * new name. Each SCENE_SETTING reply is mapped to a result code. checkToExecute validates the
 * scene, its ID and its name length; sendUdpData reads SCENE without a null check of its own.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.EditSceneCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class SceneEditTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final Scene SCENE;
    private EditSceneCallBack mEditSceneCallBack;

    public SceneEditTask(AreaService service, String host, int port,
                         String num, String password, Scene scene, long uniqueTag, EditSceneCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        this.NUM = num;
        this.PASSWORD = password;
        this.SCENE = scene;
        mEditSceneCallBack = callBack;
    }


    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.sceneSetting(NUM, PASSWORD, 1, SCENE.getSceneID(), SCENE.getName());
    }

    @Override
    public void successCallBack() {
        mEditSceneCallBack.onSuccess();
    }

    /**
     * Checks run in order: scene present, ID positive, name within the byte limit for NUM. The
     * first failure is reported and stops execution. With no callback set, nothing is checked.
     */
    @Override
    protected boolean checkToExecute() {
        if (mEditSceneCallBack != null) {
            if (SCENE == null) {
                mEditSceneCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "room cannot be null");
                return false;
            }
            String name = SCENE.getName();
            if (SCENE.getSceneID() <= 0) {
                mEditSceneCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID cannot <= 0");
                return false;
            }
            if (!checkNameLength(NUM, name)) {
                mEditSceneCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "sceneName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }
        return true;
    }


    /**
     * Status at byte 16: 2 success, 3 other failure, -1 wrong password. Other values, such as the
     * 0/1 an add reply carries, leave the task open.
     */
    private synchronized void dealRoomSettingData(byte[] receiveData) {
        int ret = ByteConvert.getInt(receiveData, 16);
        switch (ret) {
            //TIPS:
            // 2:success
            // 3:failed
            case 2:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 3:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        // This action is shared with the add and delete tasks; only the status codes tell their
        // replies apart.
        if (data.action == EventAction.SCENE_SETTING) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealRoomSettingData(receiveData);
        }
    }

}
