/*
 * Queries a device, identified by number and password, for its infrared remotes and returns them
 * as a list of Remote objects. sendUdpData builds the request with the given operate code. onEvent
 * passes each INFRARED_SEARCH reply to dealData, which fills infraredList and ends the request
 * with a result code, and successCallBack hands the filled list to the caller's callback.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.SearchInfraredCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.util.ArrayList;
import java.util.List;

public class InfraredSearchTask extends BaseTask{

    private SearchInfraredCallBack mSearchInfraredCallBack;

    private final String NUM;
    private final String PASSWORD;
    private final int OPERATE;

    /**
     * Filled by dealData and read by successCallBack; it starts empty, so a reply with zero
     * remotes gives an empty list.
     */
    private List<Remote> infraredList ;

    public InfraredSearchTask(AreaService areaService, String ip, int port, String num, String password,
                              int operate, long timeOut, SearchInfraredCallBack mSearchInfraredCallBack) {
        super(areaService, ip, port, timeOut, mSearchInfraredCallBack);
        infraredList = new ArrayList<>();
        NUM = num;
        PASSWORD = password;
        OPERATE = operate;
        this.mSearchInfraredCallBack = mSearchInfraredCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getInfraredControl(PASSWORD, NUM, OPERATE);
    }

    @Override
    public void successCallBack() {
        mSearchInfraredCallBack.onSuccess(infraredList);
    }

    /**********************	数据处理 ************************************/

    /************************************************************* 反控器列表
     * 参数(字节)			描述
     * 1~4			        反控器总数
     * 5~k			        反控器列表
     *
     * 反控器结构体定义：
     *                   参数(字节)				描述
     *                   1~4					反控器设备号
     *                   5~8					反控器类型
     *                   9~24				    反控器名称
     */

    private synchronized void dealData(byte[] data) {
        // The remote count follows the 16-byte prefix; -1 means a wrong password and any other
        // negative value a generic failure.
        final int remoteCnt = ByteConvert.getInt(data, 16);
        Log.d(TAG,"收到红外遥控器回包  remoteCnt= "+remoteCnt);
        if (remoteCnt == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }

        if (remoteCnt < 0) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        final int minEntryEnd = 16 + 4 + 4 + 4 + 16;
        // Entries start at byte 20 with a 28-byte stride, and 24 bytes are read from each, so the
        // count that fits is (length - 44) / 28 + 1; e.g. a 100-byte packet holds 3 entries at 20,
        // 48 and 76, the last ending at 100.
        final int availableCnt = data.length >= minEntryEnd ? (data.length - minEntryEnd) / 28 + 1 : 0;
        // Capping at what fits keeps a short packet from being read past its end when the reported
        // count is larger.
        final int readCnt = Math.min(remoteCnt, availableCnt);

        for (int i = 0; i < readCnt; i++) {
            try {
                Remote mRemote = new Remote();
                int address = 16 + 4 + i * 28;
                mRemote.setRemoteID(ByteConvert.getInt(data, address));
                address += 4;
                mRemote.setDevType(ByteConvert.getInt(data, address));
                address += 4;
                // The 16-byte name is decoded with the character set ChartSetUtil picks for the
                // device number, and trim drops the padding.
                String remoteName = new String(data, address, 16, ChartSetUtil.getChartSet(NUM)).trim();
                mRemote.setName(remoteName);
                infraredList.add(mRemote);
            } catch (Exception e) {
                // A failing entry is skipped and the loop goes on, so the callback can get fewer
                // remotes than the count.
                e.printStackTrace();
            }
        }
        requestFinish(ResultCode.CODE_SUCCESS);
    }

    @Override
    public void onEvent(EventData mEventData) {
        if (mEventData.action == EventAction.INFRARED_SEARCH) {
            dealData(((UdpReceiveData) mEventData.getData()).getData());
        }
    }
}
