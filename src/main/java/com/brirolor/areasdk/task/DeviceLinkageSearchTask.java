/*
 * Fetches the list of device linkages with one UDP request and decodes the reply into
 * DeviceLinkage objects. sendUdpData sends getDeviceLinkage with the password and NUM. A
 * DEVICE_LINKAGE_SEARCH event reaching onEvent goes to dealData, which appends each decoded entry
 * to deviceLinkages and then calls requestFinish. successCallBack hands that same list to the
 * callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.callback.SearchDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备联动列表
 */
public class DeviceLinkageSearchTask extends BaseTask {
    private static final String TAG = "DeviceLinkageSearchTask";
    private final String NUM;
    private final String PASSWORD;
    private SearchDeviceLinkageCallBack mSearchDeviceLinkageCallBack;
    private List<DeviceLinkage> deviceLinkages = new ArrayList<>();

    public DeviceLinkageSearchTask(AreaService service, String ip, int port, String num, String pass, long timeout, SearchDeviceLinkageCallBack callBack) {
        super(service, ip, port, timeout, callBack);
        this.NUM = num;
        PASSWORD = pass;
        mSearchDeviceLinkageCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getDeviceLinkage(PASSWORD, NUM);
    }

    @Override
    public void successCallBack() {
        mSearchDeviceLinkageCallBack.onSuccess(deviceLinkages);
    }

    private synchronized void dealData(byte[] data) {
        // The count sits at bytes 16 to 19, so a reply shorter than 20 bytes cannot hold it.
        if (data == null || data.length < 20) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        int sum = ByteConvert.getInt(data, 16);
        // The value -1 is tested before the general negative check, so a password error is
        // reported separately from a corrupt count.
        if (sum == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        // The count must fit the bytes present: a 52-byte reply has room for (52 - 20) / 16 = 2
        // entries, so a count of 3 is rejected.
        if (sum < 0 || sum > (data.length - 20) / 16) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        // each linkage entry is 16 bytes: linkageID, devID, status, sceneID
        for (int i = 0; i < sum; i++) {
            DeviceLinkage linkage = new DeviceLinkage();
            // Entries start right after the 20-byte header, so entry 1 starts at byte 36 and its
            // four ints sit at 36, 40, 44 and 48.
            int linkageIDIndex = i * 16 + 20;
            int linkageID = ByteConvert.getInt(data, linkageIDIndex);
            int devId = ByteConvert.getInt(data, linkageIDIndex + 4);
            int status = ByteConvert.getInt(data, linkageIDIndex + 8);
            int scetionID = ByteConvert.getInt(data, linkageIDIndex + 12);
            linkage.setLinkageID(linkageID);
            linkage.setDevID(devId);
            linkage.setDevStatus(status);
            linkage.setSceneID(scetionID);
            deviceLinkages.add(linkage);
        }
        requestFinish(ResultCode.CODE_SUCCESS);
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.DEVICE_LINKAGE_SEARCH) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
