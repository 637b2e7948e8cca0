/*
 * Reads a device's version name. checkToExecute refuses a null or empty password, and sendUdpData
 * builds the query from the number and password. dealData decodes the MACHINE_GET_VERSION reply
 * into versionName, which successCallBack passes to the caller.
 */
package com.brirolor.areasdk.task;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.callback.GetVersionCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ChartSetUtil;

/**
 * 获取版本
 */
public class MachineGetVersionTask extends BaseTask implements EventCallBack {

    private GetVersionCallBack mGetVersionCallBack;

    private final String NUM;
    private final String PASSWORD;

    /**
     * Set only by dealData; it stays null until a reply has been decoded.
     */
    private String versionName;

    public MachineGetVersionTask(AreaService areaService, String ip, int port, String num, String password,
                                 long timeOut, GetVersionCallBack mGetVersionCallBack) {
        super(areaService, ip, port, timeOut, mGetVersionCallBack);
        NUM = num;
        PASSWORD = password;
        this.mGetVersionCallBack = mGetVersionCallBack;
    }

    @Override
    public byte[] sendUdpData() {
        return mUDPProtocol.getVersion(NUM, PASSWORD);
    }

    @Override
    public void successCallBack() {
        mGetVersionCallBack.onSuccess(versionName);
    }

    @Override
    protected boolean checkToExecute() {
        if (mGetVersionCallBack != null) {
            // This check runs only when a callback exists, and the failure goes to that callback's
            // onFail.
            if (PASSWORD == null || PASSWORD.length() == 0) {
                mGetVersionCallBack.onFail(ResultCode.CODE_PARAMS_ERR, "password cannot be null");
                return false;
            }
        }
        return true;
    }

    /******************************	协议说明**********************
     * 服务器回包 版本信息查询
     * 参数				描述
     * 1 _ 32			版本名称
     */
    private synchronized void dealData(byte[] data) {
        try {
            // The version is the 32 bytes after the 16-byte prefix, decoded with the device
            // number's character set and trimmed of padding; a packet under 48 bytes throws here.
            versionName = new String(data, 16, 32, ChartSetUtil.getChartSet(NUM)).trim();

            requestFinish(ResultCode.CODE_SUCCESS);
        } catch (Exception ex) {
            // A decoding failure skips requestFinish, so this packet reports no result.
            ex.printStackTrace();
        }

    }

    @Override
    public void onEvent(EventData mEventData) {
        if (mEventData.action == EventAction.MACHINE_GET_VERSION) {
            dealData(((UdpReceiveData) mEventData.getData()).getData());
        }
    }
}
