/*
 * Fetches every environment linkage rule from the gateway in one reply and rebuilds an
 * EnvironmentLinkage for each. sendUdpData sends the query, and onEvent passes
 * DEVICE_LINKAGE_SEARCH replies to dealData. dealData decodes the records into environmentLinkages
 * and passes CODE_SUCCESS to requestFinish, after which successCallBack hands the list to the
 * caller. setEnvLinkageParams reverses the packing done by the add and edit tasks.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.callback.SearchEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询环境联动规则指令的任务调度
 */
public class EnvironmentLinkageSearchTask extends BaseTask {

    private static final String TAG = "EnvironmentLinkageSearchTask";

    private final String NUM;
    private final String PASSWORD;
    private SearchEnvironmentLinkageCallBack mSearchDeviceLinkageCallBack;
    /**
     * Filled from a single reply with no paging. A count of 0 yields an empty list reported as
     * success.
     */
    private List<EnvironmentLinkage> environmentLinkages = new ArrayList<>();

    public EnvironmentLinkageSearchTask(AreaService service,String gatewayIP, int port,String staffNumber,
                                        String password, long timeout,
                                        SearchEnvironmentLinkageCallBack searchDeviceLinkageCallBack) {
        super(service, gatewayIP, port,timeout,searchDeviceLinkageCallBack);
        this.NUM = staffNumber;
        this.PASSWORD = password;
        this.mSearchDeviceLinkageCallBack = searchDeviceLinkageCallBack;
    }

    @Override
    public byte[] sendUdpData(){
        return mUDPProtocol.getDeviceLinkage(PASSWORD,NUM);
    }

    @Override
    public void successCallBack() {
        mSearchDeviceLinkageCallBack.onSuccess(environmentLinkages);
    }

    /**
     * Reads the record count as an int at byte 16, then 16-byte records from byte 20. Each record
     * holds linkage ID, device ID, packed parameter and scene ID as four ints.
     */
    private synchronized void dealData(byte[] data){

        int linkageNumber = ByteConvert.getInt(data, 16);

        if(linkageNumber == -1){
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }

        // -1 is the password-rejected reply. Other negatives, or a count larger than the packet
        // can hold, fail; for example an 84-byte packet holds (84 - 20) / 16 = 4 records.
        if(linkageNumber < 0 || linkageNumber > (data.length - 20) / 16){
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        for(int i = 0;i < linkageNumber; i++){
            EnvironmentLinkage linkage = new EnvironmentLinkage();
            int offset = 16 * i;
            int environmentLinkageID = ByteConvert.getInt(data, 20 + offset);
            int environmentLinkageDeviceID = ByteConvert.getInt(data, 24 + offset);
            int param3 = ByteConvert.getInt(data, 28 + offset);
            int sceneID = ByteConvert.getInt(data, 32 + offset);

            // The packed parameter is split back into bytes so that setEnvLinkageParams can read
            // each field by position.
            byte[] bytes = ByteConvert.intTobyte(param3);

            setEnvLinkageParams(bytes,linkage);

            linkage.setLinkageID(environmentLinkageID);
            linkage.setDevID(environmentLinkageDeviceID);
            linkage.setSceneID(sceneID);

            environmentLinkages.add(linkage);
        }

        requestFinish(ResultCode.CODE_SUCCESS);
    }

    /**
     * Byte 0 becomes the property name and byte 1 the operator. Bytes 2 and 3 are read as an int
     * with two zero bytes placed after them, giving 0 to 65535, which is then moved into the
     * signed 16-bit range. Values below 32768, such as 100, are kept unchanged.
     */
    private void setEnvLinkageParams(byte[] param3,EnvironmentLinkage linkage){
        byte type = param3[0];
        byte operate = param3[1];

        int codeValue = ByteConvert.getInt(new byte[]{param3[2], param3[3],0,0});

        // 将两个字节的无符号值还原为有符号值
        int value = codeValue >= 32768 ? codeValue - 0xFFFF - 1 : codeValue;

        // Example: 65531 becomes 65531 - 65535 - 1 = -5, and 32768 becomes -32768.
        linkage.setPropertyName(type);
        linkage.setOperator(operate);
        linkage.setPropertyValue(value);
    }

    @Override
    public void onEvent(EventData eventData) {
        int action = eventData.action;

        switch (action){
            case EventAction.DEVICE_LINKAGE_SEARCH:
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealData(data);
            break;
        }
    }
}
