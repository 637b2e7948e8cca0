/*
 * Triggers a scene by ID and matches the device's reply to the request that was sent. Each call to
 * sendUdpData draws a fresh tag from UDPProtocol.getId and embeds it in the request. onEvent hands
 * CONTROL_SCENE replies to dealRespondData, which drops any reply whose tag differs and maps the
 * status of a matching one to a result code.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.ControlSceneCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class SceneControlTask extends BaseTask implements EventCallBack {


    private final String PASSWORD;
    private final int SCENE_ID;
    /**
     * Tag of the latest request; it is overwritten on every send, so replies to earlier sends no
     * longer match.
     */
    private int tag;
    private ControlSceneCallBack mControlSceneCallBack;

    public SceneControlTask(AreaService service, String host, int port, String password,
                            int sceneID, long uniqueTag, ControlSceneCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        PASSWORD = password;
        SCENE_ID = sceneID;
        mControlSceneCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The same tag is passed as both of openScene's last two arguments.
        tag = UDPProtocol.getId();
        Log.d(TAG, "sendUdpData: " + SCENE_ID);
        return mUDPProtocol.openScene(PASSWORD, SCENE_ID, tag, tag);
    }

    @Override
    public void successCallBack() {
        mControlSceneCallBack.onSuccess();
    }


    /**
     * Only zero and negative IDs are rejected, and only when a callback exists; without one the
     * task runs unchecked.
     */
    @Override
    protected boolean checkToExecute() {
        if (mControlSceneCallBack != null) {
            if (SCENE_ID <= 0) {
                mControlSceneCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID cannot <= 0");
                return false;
            }
        }
        return true;
    }

    /**
     * Tag is read at byte 12 and status at byte 20. The local tag shadows the field, hence
     * this.tag in the comparison.
     */
    private synchronized void dealRespondData(byte[] receiveData) {
        int tag = ByteConvert.getInt(receiveData, 12);
        int ret = ByteConvert.getInt(receiveData, 20);
        Log.d(TAG, "dealRespondData: tag=" + tag);
        Log.d(TAG, "dealRespondData: status=" + ret);
        if (tag != this.tag) {
            return;
        }
        // 0 success, -1 wrong password, -2 scene not found; other statuses are ignored and leave
        // the task open.
        switch (ret) {
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case -2:
                requestFinish(ResultCode.CODE_FAIL_NO_SCENE);
                break;
        }
    }

    @Override
    public void onEvent(EventData data) {
        if (data.action == EventAction.CONTROL_SCENE) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealRespondData(receiveData);
        }
    }

}
