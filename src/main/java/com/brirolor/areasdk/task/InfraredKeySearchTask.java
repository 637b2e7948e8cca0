/*
 * Requests the infrared keys of remote REMOTE_ID and collects them from a reply that may be split
 * across several UDP packets. After a 16-byte header, each INFRARED_KEY_SEARCH packet that reaches
 * dealData carries a packet total, a 1-based index, a 4-byte key count and 40-byte key records.
 * packageReceiverIndexTag, sized from the first accepted packet, records which indices have been
 * parsed so that repeats are dropped. Keys from all packets accumulate in infraredKeyList. The
 * task finishes with success once every slot is marked, and successCallBack then hands over the
 * whole list.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe  查询遥控器下的红外按键任务
 */
public class InfraredKeySearchTask extends BaseTask {

    private final String NUM;
    private final String PASSWORD;
    private final int REMOTE_ID;
    private List<InfraredKey> infraredKeyList = new ArrayList<>();
    private SearchInfraredKeyCallBack mSearchInfraredKeyCallBack;

    public InfraredKeySearchTask(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, int REMOTE_ID, long mResponseTimeoutMillSecond, SearchInfraredKeyCallBack mSearchInfraredKeyCallBack) {
        super(mAreaService, mMachineIP, mMachinePort, mResponseTimeoutMillSecond,
                mSearchInfraredKeyCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        this.REMOTE_ID = REMOTE_ID;
        this.mSearchInfraredKeyCallBack = mSearchInfraredKeyCallBack;
    }

    /**
     * One flag per packet, at slot index-1. It stays null until the first packet with a valid
     * index arrives and is never resized afterwards.
     */
    private boolean[] packageReceiverIndexTag;

    @Override
    protected boolean isCheckPacket() {
        return true;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getInfraredKey(NUM, PASSWORD, REMOTE_ID, 0);
    }

    @Override
    public void successCallBack() {
        mSearchInfraredKeyCallBack.onSuccess(infraredKeyList);
    }

    /**
     * A null callback skips the REMOTE_ID check. Otherwise REMOTE_ID <= 0 is reported and the task
     * does not run; everything else is left to the base class check.
     */
    @Override
    protected boolean checkToExecute() {
        if (mSearchInfraredKeyCallBack != null && REMOTE_ID <= 0) {
            mSearchInfraredKeyCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "REMOTE_ID cannot <= 0");
            return false;
        }
        return super.checkToExecute();
    }

    private synchronized void dealData(byte[] result) {
        //先跳过标识码、numID及分包信息
        int stateValue = ByteConvert.getInt(result, 20);
        if (stateValue == -1) {
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        }
        if (stateValue < 0) { // 表示可能有Bug，或者命令不通
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        // Key records start at 24 and the last field read ends 36 bytes into a record, so n keys
        // need 24 + (n-1)*40 + 36 bytes; 3 keys need 140. A short packet fails the whole task, not
        // just this packet.
        if (stateValue > 0 && (long) (stateValue - 1) * 40 + 60 > result.length) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        int packageTotal = ByteConvert.getShort(result[16],result[17]);
        int packageIndex = ByteConvert.getShort(result[18],result[19]);
        // A bad index only drops this packet, and the task keeps waiting. For example, index 0, or
        // index 4 with a total of 3, is ignored.
        if (packageTotal < packageIndex || packageIndex < 1) {
            // 包序号超过范围，错误的数据包，不解析
            return;
        }
        // The first accepted packet fixes the size, so a later packet that claims a larger total
        // is still checked against this length.
        if (this.packageReceiverIndexTag == null) {
            this.packageReceiverIndexTag = new boolean[packageTotal];
        }
        if (packageIndex > this.packageReceiverIndexTag.length) {
            // 包序号超过范围，错误的数据包，不解析
            return;
        }
        int offset = 0;
        //维护分包标识，使完成标识数组中的真实记录该包是否已经被收到
        if (this.packageReceiverIndexTag[packageIndex - 1]) {
            return;
        }
        // Marked before parsing, so a repeat of this index is stopped by the check above and its
        // keys are not added twice.
        this.packageReceiverIndexTag[packageIndex - 1] = true;
        for (int i = 0; i < stateValue; i++) {
            // 每个按键占40字节
            offset = i * 40;
            InfraredKey infraredKey = new InfraredKey();
            // Key i holds its ID at 24 + i*40, its 16-byte name at 28, its type at 44 and its
            // remote ID at 56; for i = 2 the ID is read at 104. Bytes 48 to 55 of each record are
            // not read.
            infraredKey.setKeyID(ByteConvert.getInt(result, offset + 24));
            try {
                // Decoded with the charset ChartSetUtil chooses for NUM. If that charset is
                // unsupported, the key is still added, only without a name.
                infraredKey.setKeyName(new String(result, offset + 28, 16, ChartSetUtil.getChartSet(NUM)).trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            infraredKey.setKeyType(ByteConvert.getInt(result, offset + 44));
            infraredKey.setRemoteID(ByteConvert.getInt(result, offset + 56));
            infraredKeyList.add(infraredKey);
        }
        Log.d(TAG, "dealData: " + infraredKeyList);
        Log.d(TAG, "dealData: " + Arrays.toString(packageReceiverIndexTag));
        // Completion is checked on every packet and triggered once all packets have arrived.
        // 判断是否所有分包标识都为true
        boolean allPackageReceived = true;
        // Example: if 3 packets arrive in the order 2, 1, 3, the flags go [F,T,F], [T,T,F],
        // [T,T,T], and only the third packet leads to requestFinish.
        for (boolean received : packageReceiverIndexTag) {
            if (!received) {
                allPackageReceived = false;
                break;
            }
        }
        if (allPackageReceived) {
            requestFinish(ResultCode.CODE_SUCCESS);
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.INFRARED_KEY_SEARCH) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
