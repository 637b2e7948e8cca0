/*
 * Fetches the key list of one door lock, which arrives as a series of paged replies. sendUdpData
 * requests the keys for DEV_ID. Each SEARCH_DOOR_LOCK_KEY_INFO reply reaches dealData, which
 * appends that page's entries to doorLockKeyList and finishes with success once the page whose
 * index equals the total arrives. successCallBack then passes the accumulated list to the
 * callback. The list is state shared across pages, and this class never clears it.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.DoorLockKey;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockKeysCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DoorLockKeysSearchTask extends BaseTask {

    private final String PASSWORD, NUM;
    private final int DEV_ID;
    private SearchDoorLockKeysCallBack mSearchDoorLockKeysCallBack;

    public DoorLockKeysSearchTask(AreaService mAreaService,
                                  String ip, int port, String num,
                                  String password, int devID, long timeout,
                                  SearchDoorLockKeysCallBack searchDoorLockKeysCallBack) {
        super(mAreaService, ip, port, timeout, searchDoorLockKeysCallBack);
        PASSWORD = password;
        NUM = num;
        DEV_ID = devID;
        mSearchDoorLockKeysCallBack = searchDoorLockKeysCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getDoorLockKeys(NUM, PASSWORD, DEV_ID, 0, 0);
    }

    @Override
    public void successCallBack() {
        mSearchDoorLockKeysCallBack.onSuccess(doorLockKeyList);
    }

    @Override
    protected boolean checkToExecute() {
        if (mSearchDoorLockKeysCallBack != null) {
            if (DEV_ID <= 0) {
                mSearchDoorLockKeysCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "devID cannot <= 0");
                return false;
            }
        }

        return super.checkToExecute();
    }

    /**
     * Collects keys from every accepted page; dealData fills it and successCallBack hands it over.
     */
    private List<DoorLockKey> doorLockKeyList = new ArrayList<>();

    private synchronized void dealData(byte[] netData) {

        // 32 bytes covers the header up to and including the key count at offset 28. Null or
        // shorter packets are ignored and do not fail the request.
        if (netData == null || netData.length < 32) {
            return;
        }

        int commkey = ByteConvert.getInt(netData, 12);
        int devID = ByteConvert.getInt(netData, 20);
        if (devID == DEV_ID) {
            // Page index and page total are 16-bit values at offsets 24 and 26.
            short pageIndex = ByteConvert.getShort(netData[24], netData[25]);
            short pageTotal = ByteConvert.getShort(netData[26], netData[27]);

            // Packets with impossible paging, such as index 3 of 2 or a total of 0, are ignored.
            if (pageIndex > pageTotal || pageTotal < 1) {
                return;
            }

            int keyQuantity = ByteConvert.getInt(netData, 28);
            // -1 in the count field means a wrong password rather than a count.
            if (keyQuantity == -1) {
                requestFinish(ResultCode.CODE_PASSWORD_ERR);
                return;
            }

            // Each key record takes 24 bytes after the 32-byte header, so a 104-byte packet holds
            // at most (104-32)/24 = 3 keys. A negative count, or one larger than that, fails the
            // request instead of reading past the end of the array.
            if (keyQuantity < 0 || keyQuantity > (netData.length - 32) / 24) {
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                return;
            }

            for (int i = 0; i < keyQuantity; i++) {
                DoorLockKey doorLockKey = new DoorLockKey();
                doorLockKey.setDevID(devID);
                // Record i starts at 32 + 24*i, with the key ID at +0, the key type at +4 and the
                // 16-byte label at +8 through +23.
                doorLockKey.setKeyID(ByteConvert.getInt(netData, i * 24 + 32));
                doorLockKey.setKeyType(ByteConvert.getInt(netData, i * 24 + 36));
                try {
                    // The label is decoded with the charset that ChartSetUtil returns for NUM,
                    // then trimmed. If that charset is unsupported, the key is still added without
                    // a label.
                    doorLockKey.setKeyLable(new String(netData, i * 24 + 40, 16, ChartSetUtil.getChartSet(NUM)).trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                doorLockKeyList.add(doorLockKey);
            }

            // Only the page whose index equals the total ends the search; earlier pages just add
            // to the list.
            if (pageIndex == pageTotal) {
                requestFinish(ResultCode.CODE_SUCCESS);
            }
        }
    }

    @Override
    public void onEvent(EventData eventData) {
        if (eventData.action == EventAction.SEARCH_DOOR_LOCK_KEY_INFO) {
            dealData(((UdpReceiveData) eventData.getData()).getData());
        }
    }
}
