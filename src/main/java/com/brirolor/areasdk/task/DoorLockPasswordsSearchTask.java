/*
 * Queries the passwords stored for one door lock device over UDP and collects them across paged
 * reply packets. sendUdpData builds the request from the staff number, password and device ID.
 * Each SEARCH_DOOR_LOCK_PASSWORDS event goes through onEvent into dealData, which ignores packets
 * for other devices and appends every parsed record to doorLockPasswordList. dealData passes a
 * result code to requestFinish on a password error, a bad count or the last page, and
 * successCallBack hands the accumulated list to the caller's callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockPasswordsCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询门锁密码的任务调度
 */

public class DoorLockPasswordsSearchTask extends BaseTask{

    private SearchDoorLockPasswordsCallBack mSearchDoorLockPasswordsCallBack;
    /**
     * Grows across reply pages and is never cleared, so the records from every accepted page reach
     * onSuccess together in arrival order.
     */
    private List<DoorLockPassword> doorLockPasswordList = new ArrayList<>();
    private final String PASSWORD;
    private final String NUM;
    private final int DEV_ID;

    public DoorLockPasswordsSearchTask(AreaService service,String gatewayIP, int tcPort,
                                       String staffNumber, String password, int devID,
                                       long timeout,SearchDoorLockPasswordsCallBack mSearchDoorLockPasswordsCallBack) {

        super(service,gatewayIP, tcPort, timeout,mSearchDoorLockPasswordsCallBack);
        this.PASSWORD = password;
        this.NUM = staffNumber;
        this.DEV_ID = devID;
        this.mSearchDoorLockPasswordsCallBack = mSearchDoorLockPasswordsCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        // The two trailing zeros are passed unchanged to the protocol builder after the device ID.
        return mUDPProtocol.getDoorLockPasswords(NUM,PASSWORD,DEV_ID,0,0);
    }

    @Override
    public void successCallBack() {
        mSearchDoorLockPasswordsCallBack.onSuccess(doorLockPasswordList);
    }

    @Override
    protected boolean checkToExecute() {
        // With no callback the device check is skipped and the base class decides. Otherwise a
        // devID of 0 or below is reported as CODE_PARAMS_ERR and the task does not run.
        if(mSearchDoorLockPasswordsCallBack != null)
            if(DEV_ID <= 0){
                mSearchDoorLockPasswordsCallBack.onFail(ResultCode.CODE_PARAMS_ERR,"devID cannot <= 0");
                return false;
            }
        return super.checkToExecute();
    }

    /**
     * Reads the reply from fixed offsets: device ID as an int at byte 20, page number and page
     * count as shorts at 24 and 26, record count as an int at 28, then 32-byte records from byte
     * 32. synchronized so two packets handled at once cannot interleave their list additions and
     * finish checks.
     */
    private synchronized void dealData(byte[] data){

        ByteConvert.getInt(data, 12);
        int devID = ByteConvert.getInt(data, 20);

        /* 只处理自己请求回的数据 */
        if(devID != DEV_ID)
            return;

        int showNumber = ByteConvert.getShort(data[24], data[25]);
        int totalNumber = ByteConvert.getShort(data[26], data[27]);

        /* 页码超出总页数的包直接扔掉 */
        if(showNumber > totalNumber || totalNumber < 1)
            return;

        // A count of -1 is the password-rejected reply. Any other negative count, or one needing
        // more bytes than the packet holds, ends with CODE_FAIL_OTHER; for example a 96-byte
        // packet fits (96 - 32) / 32 = 2 records, so a count of 3 is rejected.
        int length = ByteConvert.getInt(data, 28);

        if(length == -1){
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }

        if(length < 0 || length > (data.length - 32) / 32){
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        for(int i = 0;i < length; i++){
            DoorLockPassword doorLockPassword = new DoorLockPassword();
            // Record i starts at byte 32 + 32 * i, with an int ID at +0, a 6-byte password at +4,
            // 3-byte hours at +10, a 1-byte number at +13, 16-byte data at +14 and a short status
            // at +30.
            int offset = 32 * i;
            doorLockPassword.setDevID(devID);
            doorLockPassword.setPswID(ByteConvert.getInt(data,32 + offset));

            try {
                // Text fields are decoded with the charset chosen from the staff number. If that
                // charset is unsupported the stack trace is printed and the record is still added
                // with only the fields set so far.
                String chartSet = ChartSetUtil.getChartSet(NUM);

                doorLockPassword.setPsw(new String(data, 36 + offset, 6,chartSet).trim());
                doorLockPassword.setPswHour(Float.parseFloat(new String(data, 42 + offset, 3,chartSet).trim()));
                doorLockPassword.setPswNum(Integer.parseInt(new String(data, 45 + offset, 1,chartSet).trim()));
                doorLockPassword.setPswData(new String(data, 46 + offset, 16,chartSet).trim());
                doorLockPassword.setPswStatus(ByteConvert.getShort(data, 62 + offset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            doorLockPasswordList.add(doorLockPassword);
        }

        // Only the page whose number equals the page count finishes the task; an earlier page,
        // such as page 2 of 3, just adds its records and waits for more.
        if(totalNumber == showNumber)
            requestFinish(ResultCode.CODE_SUCCESS);
    }

    @Override
    public void onEvent(EventData eventData) {
        int action = eventData.action;

        switch (action){
            case EventAction.SEARCH_DOOR_LOCK_PASSWORDS:{
                byte[] data = ((UdpReceiveData)eventData.getData()).getData();
                dealData(data);
            }
            break;
        }
    }
}
