/*
 * Requests a room list over UDP and collects the replies, which may arrive split across several
 * numbered packages. sendUdpData builds the request, and onEvent passes each SEARCH_ROOM reply to
 * dealRoomData. dealRoomData decodes one package's 20-byte room records and files them through the
 * MultiPackageTask bookkeeping. Once every package is in, the merged list replaces roomList and
 * the task finishes with success; successCallBack hands that list to the callback.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.SearchRoomCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.MultiPackageTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomSearchTask extends MultiPackageTask<Room> {
    /**
     * Stays empty until all packages have arrived, then is replaced by the merged list from
     * sortAllData.
     */
    private List<Room> roomList = new ArrayList<>();
    private SearchRoomCallBack mSearchRoomCallBack;
    private final String NUM;
    private final String PASSWORD;

    public RoomSearchTask(AreaService service, String host, int port, String num, String password, long uniqueTag, SearchRoomCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        NUM = num;
        PASSWORD = password;
        mSearchRoomCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getRoomList(PASSWORD, 0, NUM);
    }

    @Override
    public void successCallBack() {
        mSearchRoomCallBack.onSuccess(roomList);
    }

    /**
     * Synchronized so replies handled on different threads cannot interleave their updates to the
     * package state. Reply layout: total package count at bytes 20-21, 1-based package index at
     * 22-23, room count as an int at 24, records from byte 28.
     */
    private synchronized void dealRoomData(byte[] receiveData) {
        short packageCount = ByteConvert.getShort(receiveData[20], receiveData[21]);
        short currentPackage = ByteConvert.getShort(receiveData[22], receiveData[23]);
        // Drops a package whose index is 0 or above the total, e.g. index 4 when the total is 3.
        if (packageCount < currentPackage || currentPackage < 1) {
            return;
        }
        int roomCount = ByteConvert.getInt(receiveData, 24);
        // -1 means a wrong password; any other negative count ends with a generic failure.
        if (roomCount == -1) {//-1 error
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        } else if (roomCount < 0) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        checkInitPackage(packageCount);

        List<Room> singleList = new ArrayList<>();
        int startIndex;
        // Records are capped by both the stated count and the bytes present: an 88-byte reply
        // holds (88-28)/20 = 3 records, so a stated count of 5 decodes 3, and a reply shorter than
        // 28 bytes decodes none.
        int count = Math.min(roomCount, Math.max(0, (receiveData.length - 28) / 20));
        for (int i = 0; i < count; i++) {
            try {
                Room room = new Room();
                // Record i has a 4-byte ID at 28+20i and a 16-byte name at 32+20i; for i = 1 that
                // is byte 48 and bytes 52-67. The name's charset is chosen from NUM, and trim
                // strips padding including zero bytes.
                startIndex = i * 20;
                room.setRoomID(ByteConvert.getInt(receiveData, 28 + startIndex));
                room.setRoomName(new String(receiveData, 32 + startIndex, 16, ChartSetUtil.getChartSet(NUM)).trim());
                singleList.add(room);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receivedPackage(currentPackage, singleList);
        if (checkReceivedAllPackage()) {
            roomList = sortAllData();
            requestFinish(ResultCode.CODE_SUCCESS);
        }
    }

    @Override
    public void onEvent(EventData data) {
        if (data.action == EventAction.SEARCH_ROOM) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealRoomData(receiveData);
        }
    }

}
