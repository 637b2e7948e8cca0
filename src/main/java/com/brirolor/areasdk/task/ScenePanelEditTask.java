/*
 * Binds a scene to a panel device by sending the device ID and scene ID in a panel-settings
 * request. The SCENE_PANEL_EDIT reply is turned into a result code. checkToExecute rejects a zero
 * device or scene ID before sending, and dealRespondData reads the reply status.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.EditScenePanelCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.NameBaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class ScenePanelEditTask extends NameBaseTask implements EventCallBack {
    private final String NUM;
    private final String PASSWORD;
    private final int SCENE_ID;
    private final int DEVICE_ID;
    private EditScenePanelCallBack mEditScenePanelCallBack;

    public ScenePanelEditTask(AreaService service, String host, int port,
                               String num, String password, int deviceID,int sceneID, long uniqueTag, EditScenePanelCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        this.NUM = num;
        this.PASSWORD = password;
        this.SCENE_ID = sceneID;
        this.DEVICE_ID = deviceID;
        mEditScenePanelCallBack = callBack;
    }

    /**
     * Only zero is rejected; negative IDs pass. The device ID is tested first, so when both are
     * zero only the device error is reported. No check runs without a callback.
     */
    @Override
    protected boolean checkToExecute() {
        if(mEditScenePanelCallBack != null){
            if(DEVICE_ID == 0){
                mEditScenePanelCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "deviceID cannot be null");
                return false;
            }else if(SCENE_ID == 0){
                mEditScenePanelCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "sceneID cannot be null");
                return false;
            }
        }
        return true;
    }

    @Override
    public byte[] sendUdpData() {
        // The argument order differs from sceneSetting: the password comes before NUM here.
        return mUDPProtocol.scenePanelSettings(PASSWORD,NUM,DEVICE_ID,SCENE_ID);
    }

    @Override
    public void successCallBack() {
        mEditScenePanelCallBack.onSuccess();
    }

    /**
     * Status at byte 16: 0 success, -1 wrong password, 1 other failure. No tag is compared, so any
     * SCENE_PANEL_EDIT reply with one of these statuses finishes the task; other values are
     * ignored.
     */
    private synchronized void dealRespondData(byte[] receiveData) {
        int ret = ByteConvert.getInt(receiveData, 16);
        switch (ret) {
            case 0:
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
        // The payload is cast to UdpReceiveData, so a different payload type throws
        // ClassCastException.
        if (data.action == EventAction.SCENE_PANEL_EDIT) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealRespondData(receiveData);
        }
    }
}
