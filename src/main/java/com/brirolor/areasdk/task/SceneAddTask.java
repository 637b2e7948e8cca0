/*
 * Asks the device to create a scene with the given name and reports the outcome. checkToExecute
 * validates the scene and the byte length of its name, and sendUdpData sends a scene-setting
 * request with mode 0 and scene ID 0. onEvent routes each SCENE_SETTING reply to
 * dealSceneSettingData, which maps the reply status to a result code.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.AddSceneCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class SceneAddTask extends NameBaseTask implements EventCallBack {

    private final String NUM;
    private final String PASSWORD;
    private final Scene SCENE;
    private AddSceneCallBack mAddSceneCallBack;

    public SceneAddTask(AreaService service, String host, int port,
                        String num, String password, Scene scene, long uniqueTag, AddSceneCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        this.NUM = num;
        this.PASSWORD = password;
        this.SCENE = scene;
        mAddSceneCallBack = callBack;
    }


    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.sceneSetting(NUM, PASSWORD, 0, 0, SCENE.getName());
    }

    @Override
    public void successCallBack() {
        mAddSceneCallBack.onSuccess();
    }

    /**
     * Validation runs only when a callback is set; with a null callback this returns true without
     * checking anything.
     */
    @Override
    protected boolean checkToExecute() {
        if (mAddSceneCallBack != null) {
            if (SCENE == null) {
                mAddSceneCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "scene cannot be null");
                return false;
            }
            String name = SCENE.getName();
            // checkNameLength from NameBaseTask tests the name's encoded length for NUM; the
            // message states the rule as more than 0 and at most NAME_MAX_BYTES_LENGTH bytes.
            if (!checkNameLength(NUM, name)) {
                mAddSceneCallBack.onFail(ResultCode.CODE_FAIL_NAME_LENGTH_ERR, "sceneName's bytes length must > 0 and <= " + NAME_MAX_BYTES_LENGTH);
                return false;
            }
        }
        return true;
    }


    /**
     * Reads the status as an int at byte 16: 0 success, -1 wrong password, 1 other failure. Any
     * other value is ignored and the task stays open. SceneEditTask and SceneDeleteTask share the
     * SCENE_SETTING action but answer with 2/3 and 4/5.
     */
    private synchronized void dealSceneSettingData(byte[] receiveData) {
        int ret = ByteConvert.getInt(receiveData, 16);
        switch (ret) {
            case 0://Add scene success
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 1:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        // Only SCENE_SETTING events are handled; the payload is cast to UdpReceiveData, so any
        // other payload type throws ClassCastException.
        if (data.action == EventAction.SCENE_SETTING) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealSceneSettingData(receiveData);
        }
    }

}
