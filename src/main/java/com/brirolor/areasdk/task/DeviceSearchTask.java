/*
 * Retrieves the device list, which may arrive split across several UDP packets. Each SEARCH_DEVICE
 * packet reaching onEvent is decoded into Device objects and handed to the MultiPackageTask base
 * under its sequence number. Once the base reports that every package has been received, the
 * result of sortAllData becomes deviceList and the task finishes with success.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.SearchDeviceListCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.MultiPackageTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchTask extends MultiPackageTask<Device> {
    private final String NUM;
    private final String PASSWORD;
    private SearchDeviceListCallBack mSearchMachineCallBack;
    private List<Device> deviceList;

    public DeviceSearchTask(AreaService service, String ip, int port, String num, String pass, long timeout, SearchDeviceListCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        this.PASSWORD = pass;
        mSearchMachineCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getDeviceList(PASSWORD, 0, NUM);
    }

    @Override
    public void successCallBack() {
        mSearchMachineCallBack.onSuccess(deviceList);
    }

    private synchronized void dealDevicesData(byte[] data) {
        // Bytes 20 to 27 hold the package total, the package sequence and the device count, so 28
        // bytes is the smallest reply that can be read.
        if (data == null || data.length < 28) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        short packageSum = ByteConvert.getShort(data[20], data[21]);
        short packageSeq = ByteConvert.getShort(data[22], data[23]);
        // A sequence of 0, or one above the total, is dropped without ending the task, so later
        // packets can still complete it.
        if (packageSum < packageSeq || packageSeq < 1) {
            return;
        }
        int count = ByteConvert.getInt(data, 24);
        // For a 92-byte packet, (92 - 28) / 32 = 2, so at most 2 devices are accepted.
        if (count < 0 || count > (data.length - 28) / 32) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        checkInitPackage(packageSum);
        List<Device> list = new ArrayList<>();
        // each device entry is 32 bytes
        for (int i = 0; i < count; i++) {
            // Each field of entry i is found at i * 32 plus a fixed offset, so entry 0's devID is
            // at byte 28, right after the header.
            int index = i * 32;
            int devTypeIndex = index + 36;
            try {
                int devType = ByteConvert.getInt(data, devTypeIndex);
                Device info = new Device();
                int devID = ByteConvert.getInt(data, index + 28);
                int unitCode = ByteConvert.getInt(data, index + 32);
                // The 16-byte name is decoded with the charset chosen for NUM, and trim strips any
                // padding of characters at or below a space, including zero bytes.
                String name = new String(data, index + 40, 16, ChartSetUtil.getChartSet(NUM)).trim();
                short roomID = ByteConvert.getShort(data[index + 56], data[index + 57]);
                short status = ByteConvert.getShort(data[index + 58], data[index + 59]);
                info.setDevID(devID);
                info.setUnitCode(unitCode);
                info.setDevType(devType);
                info.setName(name);
                info.setRoomID(roomID);
                info.setStatus(status);
                list.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receivedPackage(packageSeq, list);
        if (checkReceivedAllPackage()) {
            deviceList = sortAllData();
            requestFinish(ResultCode.CODE_SUCCESS);
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.SEARCH_DEVICE) {
            dealDevicesData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
