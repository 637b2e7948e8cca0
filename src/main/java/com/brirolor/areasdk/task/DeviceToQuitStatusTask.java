/*
 * Sends a device-settings UDP request that carries the number and password, then waits for a
 * DEVICE_SETTING reply and turns its status field into a result code. sendUdpData supplies the
 * outgoing packet. onEvent passes each matching reply to dealDeviceSettingData, which ends the
 * request through requestFinish. successCallBack reports success to the caller's callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.ToQuitAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

public class DeviceToQuitStatusTask extends BaseTask {

    /**
     * Number and password written into the request packet; both are fixed at construction.
     */
    private final String NUM, PASSWORD;
    private ToQuitAddDeviceStatusCallBack mToQuitAddDeviceStatusCallBack;

    public DeviceToQuitStatusTask(AreaService mAreaService,
                                  String relayIp, int relayPort, String num, String password,
                                  long timeout, ToQuitAddDeviceStatusCallBack toQuitAddDeviceStatusCallBack) {
        super(mAreaService, relayIp, relayPort, timeout, toQuitAddDeviceStatusCallBack);
        NUM = num;
        PASSWORD = password;
        mToQuitAddDeviceStatusCallBack = toQuitAddDeviceStatusCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // Every argument other than PASSWORD and NUM is a fixed literal, so every instance sends
        // the same settings apart from those two values.
        return mUDPProtocol.deviceSettings(PASSWORD, 3, "", 0, NUM,
                0, 0, 0);
    }

    @Override
    public void successCallBack() {
        mToQuitAddDeviceStatusCallBack.onSuccess();
    }

    /**
     * Calls are synchronized on this task, so replies arriving on different threads are handled
     * one at a time.
     */
    private synchronized void dealDeviceSettingData(byte[] netData) {

        // The status is an int read at byte offset 16 of the reply.
        int result = ByteConvert.getInt(netData, 16);
        if (result == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }

        //0执行退群成功：其他执行退群失败
        if (result == 0) {
            requestFinish(ResultCode.CODE_SUCCESS);
        } else {
            // A non-zero status other than -1 is passed to requestFinish unchanged; for example, a
            // status of 5 finishes the request with code 5.
            requestFinish(result);
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.DEVICE_SETTING) {
            dealDeviceSettingData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
