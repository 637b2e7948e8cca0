/*
 * Sends a central air-conditioning address command for one device ID, carrying an indoor address
 * and a from-address, and reports the unit's answer through SetCenterAirAddressCallBack.
 * checkToExecute validates the inputs, and sendUdpData encodes them with the number and password.
 * A CENTER_AIR_ADDRESS event is routed to dealDeviceSettingData, which turns the reply's result
 * into a ResultCode via requestFinish.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.SetCenterAirAddressCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

/**
 * 发送指令给中央空调设定地址色给室内机。
 */
public class CenterAirSetAddressTask extends BaseTask implements EventCallBack{

    private final String NUM,PASSWORD;
    private final int DEVICE_ID;
    private final short INDOOR_ADDRESS;
    private final short FROM_ADDRESS;
    public CenterAirSetAddressTask(AreaService service, String ip, int port,
                                   String num, String password, int deviceID,
                                   short indoorAddress, short fromAddress,
                                   long timeoutMillisecond, SetCenterAirAddressCallBack callBack) {
        super(service, ip, port, timeoutMillisecond, callBack);
        NUM = num;
        PASSWORD = password;
        DEVICE_ID = deviceID;
        INDOOR_ADDRESS = indoorAddress;
        FROM_ADDRESS = fromAddress;
        mSetCenterAirAddressCallBack = callBack;

    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.setCenterAirAddress(NUM,PASSWORD,DEVICE_ID,INDOOR_ADDRESS,FROM_ADDRESS);
    }

    @Override
    public void successCallBack() {
        mSetCenterAirAddressCallBack.onSuccess();
    }

    /**
     * Assigned in the constructor; it is final even though it is declared below the methods that
     * use it.
     */
    private final SetCenterAirAddressCallBack mSetCenterAirAddressCallBack;

    @Override
    protected boolean checkToExecute() {
        // Checks run only when a callback exists. The device ID must be positive, while the two
        // addresses only have to be non-negative, so 0 is accepted for each of them. A failing
        // check calls onFail with CODE_PARAMS_ERR and blocks execution.
        if (mSetCenterAirAddressCallBack != null){
            if (DEVICE_ID <=0){
                mSetCenterAirAddressCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"deviceID cannot <= 0 ");
                return false;
            }
            if (INDOOR_ADDRESS <0){
                mSetCenterAirAddressCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"indoorAddress cannot <= 0 ");
                return false;
            }
            if (FROM_ADDRESS <0){
                mSetCenterAirAddressCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"fromAddress cannot <= 0 ");
                return false;
            }
        }
        return true;
    }



    /**
     * The result is the int at offset 16: -1 gives a password error, 0 gives success, and every
     * other value, e.g. 1 or 2, gives a generic failure, so each reply finishes the task.
     */
    private synchronized void dealDeviceSettingData(byte[] data){
        int result = ByteConvert.getInt(data,16);
        switch (result){
            case -1:
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                break;
            case 0:
                requestFinish(ResultCode.CODE_SUCCESS);
                break;
            default:
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                break;
        }
    }

    /**
     * Events other than CENTER_AIR_ADDRESS are ignored; the payload is taken to be UdpReceiveData.
     */
    @Override
    public void onEvent(EventData event) {
        switch (event.action){
            case EventAction.CENTER_AIR_ADDRESS:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealDeviceSettingData(data.getData());
                break;
        }
    }
}
