/*
 * Fetches the list of alarm devices from a unit and returns it through SearchAlarmDeviceCallBack.
 * MachineUtil.isOldMachine(NUM) picks both the request and the parser. Older units get a
 * single-packet request that dealOldData reads. Other units get a paged request that dealNewData
 * reads, collecting pages through MultiPackageTask until every page has arrived. Both parsers
 * finish the task with a ResultCode and leave the devices in alarmDeviceList, which
 * successCallBack passes to the caller.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.callback.SearchAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.MultiPackageTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.MachineUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmDeviceSearchTask extends MultiPackageTask{

    /**
     * Holds the parsed result; dealOldData refills it in place, while dealNewData replaces it with
     * the merged list once all pages are in.
     */
    private List<AlarmDevice> alarmDeviceList = new ArrayList<>();

    private final String NUM;
    private final String PASSWORD;

    private SearchAlarmDeviceCallBack mSearchAlarmDeviceCallBack;

    public AlarmDeviceSearchTask(AreaService service, String ip, int port, String num, String password, long timeoutMillisecond, SearchAlarmDeviceCallBack callBack) {
        super(service, ip, port, timeoutMillisecond, callBack);
        NUM = num;
        PASSWORD = password;
        mSearchAlarmDeviceCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData(){
        // The same machine test is repeated in dealAlarmDevicesData, so the request and the parser
        // always agree on the packet format. The paged request passes 0 as its last argument.
        if (MachineUtil.isOldMachine(NUM)){
            return mUDPProtocol.getAlarmDeviceList(NUM,PASSWORD);
        }else {
            return mUDPProtocol.getAlarmDeviceListSeparatePack(NUM,PASSWORD,0);
        }

    }

    @Override
    public void successCallBack() {
        mSearchAlarmDeviceCallBack.onSuccess(alarmDeviceList);
    }

    /**
     * Synchronized so that replies arriving on different threads cannot interleave while pages are
     * being recorded or the list is rebuilt.
     */
    private synchronized void dealAlarmDevicesData(byte[] data){
        if (MachineUtil.isOldMachine(NUM)){
            dealOldData(data);
            return;
        }
        dealNewData(data);

    }

    private void dealNewData(byte[] data){
        // Paged replies carry a 24-byte prefix before the device records; shorter packets are
        // dropped without finishing the task.
        if (data == null || data.length < 24){
            return;
        }
        // 总包数
        short totalPackage = ByteConvert.getShort(data[16],data[17]);
        //起始包
        short indexPackage= ByteConvert.getShort(data[18],data[19]);

        // The int at offset 20 is either a negative status or the number of devices in this reply.
        int isDevOnlineSate = ByteConvert.getInt(data,20);
        if (isDevOnlineSate == -1){
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        if (isDevOnlineSate== -2){
            // 没有防区设备
            requestFinish(-10);
            return;
        }
        // Any negative status other than -1 and -2 ends as a generic failure.
        if (isDevOnlineSate < 0){
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        // A page index outside 1..totalPackage is ignored, so a bad page neither finishes nor
        // advances the task.
        if (totalPackage<indexPackage||indexPackage<1){
            return;
        }
        //初始化包数
        checkInitPackage(totalPackage);
        // Each record is 16 bytes, and the count is capped by what the packet actually holds; e.g.
        // a 72-byte packet claiming 5 devices yields min(5, (72-24)/16) = 3 records.
        int count = Math.min(isDevOnlineSate, (data.length - 24) / 16);
        List<AlarmDevice> tmpList = new ArrayList<>();
        for (int i = 0;i<count;i++){
            AlarmDevice alarmDevice = new AlarmDevice();
            int index = i*16;
            alarmDevice.setDevID(ByteConvert.getInt(data,24+index));
            alarmDevice.setIntoDelay(ByteConvert.getInt(data,28+index));
            alarmDevice.setAlarmDelay(ByteConvert.getInt(data,32+index));
            alarmDevice.setAlarmType(ByteConvert.getInt(data,36+index));
            tmpList.add(alarmDevice);
        }
        // Pages are stored by their index and are only merged by sortAllData after
        // checkReceivedAllPackage reports that every page is in.
        receivedPackage(indexPackage,tmpList);
        //如果收到了所有的包，解析数据并回调到界面
        if (checkReceivedAllPackage()) {
            alarmDeviceList = sortAllData();
            requestFinish(ResultCode.CODE_SUCCESS);
        }

    }

    private void dealOldData(byte[] data){
        // Old-style replies have a 20-byte prefix, with the status at offset 16 and records
        // starting at offset 20.
        if (data == null || data.length < 20){
            return;
        }
        int isDevOnlineSate = ByteConvert.getInt(data,16);
        if (isDevOnlineSate == -1){
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        if (isDevOnlineSate== -2){
            // 没有防区设备
            requestFinish(-10);
            return;
        }
        if (isDevOnlineSate < 0){
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        // E.g. a 52-byte packet claiming 4 devices gives min(4, (52-20)/16) = 2 records.
        int count = Math.min(isDevOnlineSate, (data.length - 20) / 16);
        // Clearing first keeps a repeated reply from appending duplicates.
        if (alarmDeviceList != null){
            alarmDeviceList.clear();
        }
        for (int i = 0;i<count;i++){
            AlarmDevice alarmDevice = new AlarmDevice();
            int index = i*16;
            alarmDevice.setDevID(ByteConvert.getInt(data,20+index));
            alarmDevice.setIntoDelay(ByteConvert.getInt(data,24+index));
            alarmDevice.setAlarmDelay(ByteConvert.getInt(data,28+index));
            alarmDevice.setAlarmType(ByteConvert.getInt(data,32+index));
            alarmDeviceList.add(alarmDevice);
        }
        requestFinish(ResultCode.CODE_SUCCESS);
    }

    /**
     * Only SEARCH_ALARM_DEVICE events are parsed, and their payload is taken to be UdpReceiveData.
     */
    @Override
    public void onEvent(EventData event) {
        switch (event.action) {
            case EventAction.SEARCH_ALARM_DEVICE:
                UdpReceiveData data = (UdpReceiveData) event.getData();
                dealAlarmDevicesData(data.getData());
                break;
        }
    }

}
