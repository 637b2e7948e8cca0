/*
 * Asks a device for the indices of the infrared keys it has learned and returns them as a list of
 * integers. sendUdpData builds the request from the number and password. onEvent passes
 * LEARNED_INFRARED_KEY_SEARCH replies to dealData, which collects the indices and ends the
 * request, and successCallBack delivers the list.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

public class LearnedKeySearchTask extends BaseTask{

    private SearchLearnedKeyCallBack mSearchLearnedInfraredKeyCallBack;

    private final String NUM;
    private final String PASSWORD;

    private List<Integer> learnedKeyList;

    public LearnedKeySearchTask(AreaService areaService, String ip, int port, String num, String password,
                                long timeOut, SearchLearnedKeyCallBack mSearchLearnedInfraredKeyCallBack) {
        super(areaService, ip, port, timeOut, mSearchLearnedInfraredKeyCallBack);
        learnedKeyList = new ArrayList<>();
        NUM = num;
        PASSWORD = password;
        this.mSearchLearnedInfraredKeyCallBack = mSearchLearnedInfraredKeyCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getLearnedKey(NUM, PASSWORD);
    }

    @Override
    public void successCallBack() {
        mSearchLearnedInfraredKeyCallBack.onSuccess(learnedKeyList);
    }

    /**********************	数据处理 ************************************/

    /****************************************************** 已学遥控键回包
     * 参数			            描述
     * 1~4                      点数n
     * 5~4+4n                   离散红外索引
     */
    private synchronized void dealData(byte[] data) {
        // The key count follows the 16-byte prefix; -1 means a wrong password and other negatives
        // a generic failure, while 0 succeeds with an empty list.
        final int keyCnt = ByteConvert.getInt(data, 16);
        if (keyCnt == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }

        if (keyCnt < 0) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        // Each index is 4 bytes, starting at byte 20, so a 32-byte packet fits (32 - 20) / 4 = 3;
        // max(0, ...) keeps the result from going negative for packets well under 20 bytes.
        final int availableCnt = Math.max(0, (data.length - (16 + 4)) / 4);
        // A reported count of 5 in that 32-byte packet therefore yields only 3 indices.
        final int readCnt = Math.min(keyCnt, availableCnt);

        for (int i = 0; i < readCnt; i++) {
            int address = 16 + 4 + i * 4;
            int irdIndex = ByteConvert.getInt(data, address);
            learnedKeyList.add(irdIndex);
        }

        requestFinish(ResultCode.CODE_SUCCESS);

    }

    @Override
    public void onEvent(EventData mEventData) {
        if (mEventData.action == EventAction.LEARNED_INFRARED_KEY_SEARCH) {
            dealData(((UdpReceiveData) mEventData.getData()).getData());
        }
    }
}
