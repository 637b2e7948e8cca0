/*
 * Waits for the unit to announce a newly added device and reports it through AddDeviceCallBack. No
 * request is sent: execute is empty and sendUdpData returns an empty array. Instead the caller
 * drives the task with startListener and stopListener, which register and unregister it on
 * EventBus. ADDED_DEVICE events are parsed by dealData, which builds a Device and finishes the
 * task with success.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventBus;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.AddDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.io.UnsupportedEncodingException;

/**
 * 添加设备
 */
public class DeviceAddListenTask extends BaseTask implements EventCallBack {

    private AddDeviceCallBack mAddDeviceCallBack;

    public DeviceAddListenTask(AreaService service, AddDeviceCallBack baseCallBack) {

        // No address, port or timeout applies because nothing is sent.
        super(service, null, 0, 0L,baseCallBack);
        mAddDeviceCallBack = baseCallBack;
    }

    /**
     * Replaces both the inherited mBaseCallBack and the typed callback so that the two never point
     * at different listeners.
     */
    public void setCallBack(AddDeviceCallBack baseCallBack) {
        this.mBaseCallBack = baseCallBack;
        mAddDeviceCallBack = baseCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return new byte[0];
    }




    @Override
    public void successCallBack() {
        mAddDeviceCallBack.onSuccess(device);
    }


    // 添加完成应该手动调用 finish
    @Override
    public void execute() {

    }

    /**
     * Must be called before any announcement can arrive; pair it with stopListener, because
     * nothing here undoes the registration.
     */
    public void startListener(){
        EventBus.register(this);
    }

    public void stopListener(){
        EventBus.unRegister(this);
    }

    /**
     * Filled by dealData and read by successCallBack; a later announcement overwrites it.
     */
    private Device device;

    private synchronized void dealData(byte[] data){

        //设备ID 长度是32 为防止有不满足32位 的数据而导致的长度不足所以判断包长再继续
        if (data.length>=48){
            int devID = ByteConvert.getInt(data,16);
            // Announcements with a non-positive devID are ignored.
            if (devID>0){
                //  单元地址
                int unitCode = ByteConvert.getInt(data, 20);
                // 设备类型
                int devType = ByteConvert.getInt(data, 24);
                String devName = null;
                try {
                    // Padding and spaces are trimmed. If the charset is unsupported, the name
                    // stays null and the device is still reported.
                    devName = new String(data, 28, 16, ChartSetUtil.deviceRegistChartSet).trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 分区号
                int zoneNum = ByteConvert.getInt(data, 44);
                device = new Device();
                // The zone int is narrowed to short, so values above 32767 wrap.
                device.setRoomID((short) zoneNum);
                device.setName(devName);
                device.setDevType(devType);
                device.setDevID(devID);
                device.setUnitCode(unitCode);
                requestFinish(ResultCode.CODE_SUCCESS,false);
            }
        }
    }

    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.ADDED_DEVICE:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealData(data.getData());
                break;
        }
    }
}
