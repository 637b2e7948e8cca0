/*
 * Sends a gateway query for NUM to the machine and, when the INFRARED_GATEWAY_SEARCH reply reaches
 * dealData through onEvent, parses each infrared gateway record and the remotes listed under it
 * into infraredGatewayList. After a 16-byte header and a 4-byte gateway count, each gateway has a
 * 76-byte block ending in its remote count, followed by that many 38-byte remote records. The
 * parser therefore keeps a running offset of the remote bytes already consumed. Parsing ends with
 * requestFinish: CODE_FAIL_OTHER on a negative count or a buffer too short, or CODE_SUCCESS after
 * the last gateway. successCallBack then hands the collected list to the callback.
 */
package com.brirolor.areasdk.task;

import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.InfraredGateway;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.SearchInfraredGatewayCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe  查询红外主机及其下的红外遥控器任务信息
 */
public class InfraredGatewaySearchTask extends BaseTask {

    private final String NUM;
    private final String PASSWORD;
    /**
     * Filled only by dealData, in reply order, and passed as-is to onSuccess.
     */
    private List<InfraredGateway> infraredGatewayList = new ArrayList<>();
    private SearchInfraredGatewayCallBack mSearchInfraredGatewayCallBack;

    public InfraredGatewaySearchTask(AreaService mAreaService, String mMachineIP, int
            mMachinePort, String NUM, String PASSWORD, long mResponseTimeoutMillSecond, SearchInfraredGatewayCallBack mSearchInfraredGatewayCallBack) {
        super(mAreaService, mMachineIP, mMachinePort, mResponseTimeoutMillSecond,
                mSearchInfraredGatewayCallBack);
        this.NUM = NUM;
        this.PASSWORD = PASSWORD;
        // Kept with its concrete type so successCallBack can pass the list to onSuccess; the same
        // object also goes to the base constructor.
        this.mSearchInfraredGatewayCallBack = mSearchInfraredGatewayCallBack;
    }

    @Override
    public byte[] sendUdpData() {
           return mUDPProtocol.getInfraredGateway(NUM, mMachineIP, mMachinePort);
    }

    @Override
    public void successCallBack() {
        // 表示查询成功
        mSearchInfraredGatewayCallBack.onSuccess(infraredGatewayList);
    }

    /**
     * Synchronized so that two replies delivered to this task at once cannot interleave their
     * appends to infraredGatewayList. A gateway count of 0 skips the loop and finishes with
     * success and an empty list.
     */
    private synchronized void dealData(byte[] result) {

        //开始解析红外主机的协议
        int hostCount = ByteConvert.getInt(result, 16);
        Log.d(TAG, "dealInfraredData: 红外主机数量 = " + hostCount);
        if (hostCount < 0) { // 表示可能有Bug，或者命令不通
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }

        // 前面各红外主机下遥控器所占字节数的累计
        int offset = 0;
        for (int i = 0; i < hostCount; i++) {
            Log.d(TAG, "dealInfraredData: 第" + (i + 1) + "个红外主机");
            // 每个红外主机占76字节，再加上前面遥控器所占的字节
            int hostOffset = i * 76 + offset;
            // 16+12+64+4 = 96 is the end of this gateway's fixed block, remote count included. The
            // long cast keeps the sum from wrapping before the comparison.
            if ((long) hostOffset + 16 + 12 + 64 + 4 > result.length) {
                requestFinish(ResultCode.CODE_FAIL_OTHER);
                return;
            }
            // 16字节长度的红外主机IP
            String infraredIp = null;
            // 24字节长度的红外主机NUM
            String infraredNum = null;
            // If the GBK decode throws UnsupportedEncodingException, this gateway is not added and
            // the loop goes on with the next index.
            try {
                //先跳过标识码和numID,偏移量=4+16
                infraredIp = new String(result, 16 + 4 + hostOffset,
                        16, "GBK").trim();
                // The NUM field starts right after the 16-byte IP, at 36 + hostOffset, and ends at
                // 60 + hostOffset. trim strips NUL padding along with spaces.
                infraredNum = new String(result, 16 + 20 + hostOffset,
                        24, "GBK").trim();

                InfraredGateway gateway = new InfraredGateway();
                gateway.setIp(infraredIp);
                gateway.setNum(infraredNum);
                // 红外主机下红外(遥控器)的个数(总共占4个字节)  偏移量16+12+64=92开始存储
                int remoteCountOffset = 16 + 12 + 64 + hostOffset;
                int remoteCount = ByteConvert.getInt(result, remoteCountOffset);
                // Rejects a negative count, and any count whose 38-byte records would run past the
                // buffer. For example, with hostOffset 0 and 3 remotes the buffer needs at least
                // 96 + 114 = 210 bytes.
                if (remoteCount < 0 || (long) remoteCount * 38 + hostOffset + 96 > result.length) {
                    requestFinish(ResultCode.CODE_FAIL_OTHER);
                    return;
                }
                List<Remote> remoteList = new ArrayList<>();
                Log.d(TAG, "dealInfraredData: 红外主机数量下的遥控器数量 = " + remoteCount);
                if (remoteCount != 0) {
                    // 处理遥控器，每个遥控器占38字节
                    for (int j = 0; j < remoteCount; j++) {
                        // Remote j starts at 96 + hostOffset + j*38 and holds a 2-byte ID, a
                        // 32-byte name and a 4-byte room, 38 bytes in all.
                        int remoteOffset = j * 38 + hostOffset;
                        // 2字节 遥控器ID
                        short controlNumber = ByteConvert.getShort(result, remoteOffset + 96);
                        // 32字节 遥控器名称
                        String controllerDevName = new String(result, remoteOffset + 98,
                                32, "GBK").trim();
                        // 4字节 遥控器预设房间
                        int roomID = ByteConvert.getInt(result, remoteOffset + 130);

                        Log.d(TAG, "解析红外遥控器:------------------------start ");
                        Log.d(TAG, "解析红外遥控器  controlNumber: " + (int) controlNumber);
                        Log.d(TAG, "解析红外遥控器  name: " + controllerDevName);
                        Log.d(TAG, "解析红外遥控器  roomID: " + roomID);
                        Log.d(TAG, "解析红外遥控器  infraredIp: " + infraredIp);
                        Log.d(TAG, "解析红外遥控器  infraredNum: " + infraredNum);
                        Log.d(TAG, "解析红外遥控器:------------------------end ");

                        Remote remote = new Remote();
                        remote.setName(controllerDevName);
                        // Only the low 16 bits of the 4-byte room value are kept.
                        remote.setRoomID((short) roomID);
                        remote.setRemoteID(controlNumber);

                        // Remote IDs 1 to 4 map to the same device type, and 5 and 6 both map to
                        // 5. Any other ID leaves the device type unset.
                        switch (controlNumber) {
                            case 1:
                                remote.setDevType(1);
                                break;
                            case 2:
                                remote.setDevType(2);
                                break;
                            case 3:
                                remote.setDevType(3);
                                break;
                            case 4:
                                remote.setDevType(4);
                                break;
                            case 5:
                            case 6:
                                remote.setDevType(5);
                                break;
                        }
                        remoteList.add(remote);
                    }
                    // 按该主机下遥控器的数量累加偏移
                    int infraredRemoteNum = ByteConvert.getInt(result, remoteCountOffset);
                    offset += infraredRemoteNum * 38;
                    // A gateway with no remotes skips this block, so setRemoteList is not called
                    // for it and offset stays unchanged.
                    gateway.setRemoteList(remoteList);
                }
                infraredGatewayList.add(gateway);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached only when every gateway passed the bounds checks.
        requestFinish(ResultCode.CODE_SUCCESS);
    }

    @Override
    public void onEvent(EventData eventData) {
        // Replies for other actions are ignored; the cast expects this action to carry a
        // UdpReceiveData.
        if (eventData.action == EventAction.INFRARED_GATEWAY_SEARCH) {
            UdpReceiveData data = (UdpReceiveData) eventData.getData();
            dealData(data.getData());
        }
    }
}
