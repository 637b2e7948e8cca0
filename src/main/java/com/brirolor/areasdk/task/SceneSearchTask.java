/*
 * Fetches the scene list, together with the currently active scene on newer devices, from replies
 * that can span several numbered packages. MachineUtil.isOldMachine(NUM) decides the reply layout.
 * Older devices send the scene count at byte 24 with records from 28; newer ones put the current
 * scene ID at 24, the count at 28 and records from 32. dealSceneData decodes each package's
 * 20-byte records and files them through the MultiPackageTask bookkeeping. When all packages are
 * in, the merged list replaces sceneList and successCallBack reports it along with
 * mCurrentSceneID.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.MultiPackageTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;
import com.brirolor.areasdk.util.MachineUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneSearchTask extends MultiPackageTask<Scene> {
    /**
     * Local success code passed to requestFinish once all packages have arrived.
     */
    private static final int CODE_SUCCESS = 0;
    private final String NUM;
    private final String PASSWORD;
    /**
     * Stays empty until every package is in, then is replaced by the merged list from sortAllData.
     */
    private List<Scene> sceneList = new ArrayList<>();
    /**
     * Written only for newer devices, by each package that passes the index check, so the last one
     * processed wins. For older devices it keeps its initial 0.
     */
    private int mCurrentSceneID;
    private SearchSceneCallBack mSearchSceneCallBack;

    public SceneSearchTask(AreaService service, String host, int port, String num, String password, long uniqueTag, SearchSceneCallBack callBack) {
        super(service, host, port, uniqueTag, callBack);
        NUM = num;
        PASSWORD = password;
        mSearchSceneCallBack = callBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getSceneList(PASSWORD, 0);
    }

    @Override
    public void successCallBack() {
        mSearchSceneCallBack.onSuccess(sceneList, mCurrentSceneID);
    }

    /**
     * Synchronized so concurrent replies cannot interleave their package state updates. Bytes
     * 20-21 hold the total package count and bytes 22-23 the 1-based package index.
     */
    private synchronized void dealSceneData(byte[] receiveData) {
        short packageCount = ByteConvert.getShort(receiveData[20], receiveData[21]);
        short currentPackage = ByteConvert.getShort(receiveData[22], receiveData[23]);
        System.out.println(TAG + ": receiveData.length  = " + receiveData.length);
        System.out.println(TAG + ": 解析局域网情景列表,总包数: " + packageCount);
        System.out.println(TAG + ": 解析局域网情景列表,包索引: " + currentPackage);
        System.out.println(TAG + ": device data [ packetCnt " + packageCount + " packetIdx " + currentPackage);
        // A package whose index is 0 or beyond the total is dropped, e.g. index 3 of 2.
        if (packageCount < currentPackage || currentPackage < 1) {
            return;
        }

        int sceneCount = 0;
        boolean isOldMachine = MachineUtil.isOldMachine(NUM);
        // newer machines put the current scene ID before the scene count
        if (!isOldMachine) {
            mCurrentSceneID = ByteConvert.getInt(receiveData, 24);
            sceneCount = ByteConvert.getInt(receiveData, 28);
        } else {
            sceneCount = ByteConvert.getInt(receiveData, 24);
        }
        System.out.println(TAG + ": 解析局域网情景列表，数量为: " + sceneCount);
        // -1 means a wrong password; other negative counts end with a generic failure.
        if (sceneCount == -1) {//-1 error
            requestFinish(ResultCode.CODE_PASSWORD_ERR);
            return;
        } else if (sceneCount < 0) {
            requestFinish(ResultCode.CODE_FAIL_OTHER);
            return;
        }
        checkInitPackage(packageCount);


        List<Scene> singleList = new ArrayList<>();
        int startIndex;
        int dataStart = isOldMachine ? 28 : 32;
        // The record count is capped by the bytes present after dataStart: a 92-byte reply from a
        // newer device fits (92-32)/20 = 3 records, so a stated count of 10 decodes 3.
        int count = Math.min(sceneCount, Math.max(0, (receiveData.length - dataStart) / 20));
        for (int i = 0; i < count; i++) {
            try {
                Scene scene = new Scene();
                startIndex = i * 20;
                // Record i holds a 4-byte ID then a 16-byte name. On a newer device, i = 2 puts
                // the ID at byte 72 and the name at bytes 76-91; older devices shift both 4 bytes
                // earlier. trim drops padding, including zero bytes.
                scene.setSceneID(ByteConvert.getInt(receiveData, isOldMachine ? (28 + startIndex) : (32 + startIndex)));
                scene.setName(new String(receiveData, isOldMachine ? (32 + startIndex) : (36 + startIndex), 16, ChartSetUtil.getChartSet(NUM)).trim());
                singleList.add(scene);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receivedPackage(currentPackage, singleList);
        if (checkReceivedAllPackage()) {
            sceneList = sortAllData();
            requestFinish(CODE_SUCCESS);
        }
    }

    @Override
    public void onEvent(EventData data) {
        // The payload is cast to UdpReceiveData, so a different payload type throws
        // ClassCastException.
        if (data.action == EventAction.SEARCH_SCENE) {
            byte[] receiveData = ((UdpReceiveData) data.getData()).getData();
            dealSceneData(receiveData);
        }
    }

}
