/*
 * Finds devices on the local network by broadcasting two search packets to port 7800 and
 * collecting the replies. dealMachine parses each SEARCH_MACHINE reply, keeps only device types 3
 * and 8, drops repeats by serial number and adds new Machine entries to machineList.
 * callbackOnMainUI reports the list through successCallBack, or a failure if the list is empty.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ByteUtil;
import com.brirolor.areasdk.util.ChartSetUtil;
import com.brirolor.areasdk.util.NetWorkUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class MachineSearchTask extends BaseTask {

    private List<Machine> machineList ;
    private SearchMachineCallBack mSearchMachineCallBack;

    public MachineSearchTask(AreaService areaService, long timeOut, SearchMachineCallBack mSearchMachineCallBack) throws SocketException {
        // The target is the WLAN broadcast address from NetWorkUtil; a SocketException from that
        // lookup propagates out of the constructor.
        super(areaService, NetWorkUtil.getWlanBroadcast(), 7800, timeOut, mSearchMachineCallBack);
        machineList = new ArrayList<>();
        this.mSearchMachineCallBack = mSearchMachineCallBack;
    }

    /**
     * 发送搜索协议
     */
    @Override
    protected List<byte[]> sendMultiUdpData() {
        // Returns two packets: the machine search first, then the gateway search.
        List<byte[]> muliList = new ArrayList<>();
        muliList.add(mUDPProtocol.searchAllMachine());
        muliList.add(mUDPProtocol.searchGateway());
        return muliList;
    }

    @Override
    public void successCallBack() {
        // An empty list is reported as onFail with code -1, not as an empty success.
        if (machineList.size() == 0) {
            mSearchMachineCallBack.onFail(-1, "no area machine");
        } else {
            mSearchMachineCallBack.onSuccess(machineList);
        }
    }

    @Override
    public void callbackOnMainUI(int result) {
        // The result code is ignored, so the outcome depends only on whether any machine was
        // collected.
        successCallBack();
    }

    /**********************	设备名称	 局域网搜索信息	************************************/
    private void dealMachine(byte[] data, String AreaMachineIp) {
        try {
            // The serial number is the 24 bytes at offset 104, always decoded as GBK; it then
            // picks the character set for the 32-byte name at offset 36.
            String mAreaMachineSN = new String(data, 104, 24, "GBK").trim();
            String mAreaMachineName = new String(data, 36, 32, ChartSetUtil.getChartSet(mAreaMachineSN)).trim();
            int machineType = ByteConvert.getInt(data, 16);
            String hardCode = "";
            int hardCodeStart = 139;
            // The hardware code needs byte 139, so it is read only from packets of at least 140
            // bytes; shorter replies keep an empty string.
            if (data.length > hardCodeStart) {
                StringBuilder builder = new StringBuilder();
                // Bytes 139 down to 128 are appended in that order, so the 12-byte field comes out
                // reversed before it is lowercased.
                for (int i = 139; i > 127; i--) {
                    builder.append(ByteUtil.getFormatHexStr(data[i]));
                }
                hardCode = builder.toString();
                hardCode = hardCode.toLowerCase();
            }
            System.out.println(TAG + ": 局域网机器---------------------------start ");
            System.out.println(TAG + ": 机器名称为:" + mAreaMachineName);
            System.out.println(TAG + ": 机器IP为:" + AreaMachineIp);
            System.out.println(TAG + ": 机器机身号:" + mAreaMachineSN);
            System.out.println(TAG + ": 机器硬件码:" + hardCode);
            System.out.println(TAG + ": 机器设备类型:" + machineType);
            System.out.println(TAG + ": 局域网机器---------------------------end ");
            // Every reply is logged first, but only types 3 and 8 are kept.
            if (machineType != 3 && machineType != 8) {
                return;
            }

            boolean existInList = false;

            // The first reply for a serial number wins; later replies with that number are
            // dropped, even from another IP.
            for (Machine mMachine : machineList) {
                if (mMachine.getNum().equals(mAreaMachineSN)) {
                    existInList = true;
                    break;
                }
            }

            if (!existInList) {
                Machine machine = new Machine();
                machine.setNum(mAreaMachineSN);
                machine.setHardCode(hardCode);
                machine.setIp(AreaMachineIp);
                machine.setName(mAreaMachineName);
                if (machineType == 3) {
                    machine.setMachineType(3);
                } else if (machineType == 8) {
                    // Type 8 is stored as 2, while type 3 stays 3.
                    machine.setMachineType(2);
                } else {
                    machine.setMachineType(machineType);
                }

                machineList.add(machine);
            }
        } catch (Exception e) {
            // A malformed reply is skipped, and machines already collected are kept.
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventData mEventData) {
        if (mEventData.action == EventAction.SEARCH_MACHINE) {
            UdpReceiveData mUdpReceiveData = ((UdpReceiveData) mEventData.getData());
            // The device IP comes from the packet's sender address, not from its payload.
            String ip = mUdpReceiveData.getAddress().getHostAddress();
            dealMachine(mUdpReceiveData.getData(), ip);
        }
    }

    @Override
    public byte[] sendUdpData() {
        // Returns null; this task's packets are built in sendMultiUdpData.
        return null;
    }
}
