/*
 * Runs one Wi-Fi provisioning attempt. startConnect registers on the event bus and starts the
 * multicast linker with the trimmed SSID and password. The linker calls back here for linked
 * modules, completion and timeout. A device's UDP reply arrives as a bus event and is parsed into
 * a Machine. Whichever of onEvent, onCompleted or onTimeOut first claims the connecting flag
 * through takeConnecting reports to the caller's callback, and the later ones find it cleared.
 */
package com.brirolor.areasdk.smartlink.v7;

import android.content.Context;
import android.util.Log;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventBus;
import com.brirolor.areasdk.event.EventCallBack;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.callback.WifiConnectCallBack;
import com.brirolor.areasdk.smartlink.ISmartLinker;
import com.brirolor.areasdk.smartlink.OnSmartLinkListener;
import com.brirolor.areasdk.smartlink.SmartLinkedModule;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ByteUtil;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkManipulatorV7 implements EventCallBack, OnSmartLinkListener {

    private static final String TAG = "SmartLinkManipulatorV7";
    private ISmartLinker mSnifferSmartLinker;
    /**
     * Read by startConnect without the lock; read and cleared together only inside takeConnecting.
     */
    private volatile boolean mIsConncting = false;
    private WifiConnectCallBack callback;
    private Machine machine;
    /**
     * Filled by onLinked; onEvent reports success only when it is non-empty.
     */
    private List<SmartLinkedModule> successLinkedModule = new ArrayList<>();

    private SmartLinkManipulatorV7() {
        mIsConncting = false;
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
    }

    /**
     * The instance is built on the first getInstance call, and class initialisation guarantees
     * there is only one.
     */
    private static class Holder {
        private static final SmartLinkManipulatorV7 INSTANCE = new SmartLinkManipulatorV7();
    }

    public static SmartLinkManipulatorV7 getInstance(){
        return SmartLinkManipulatorV7.Holder.INSTANCE;
    }

    public void startConnect(final Context context, final String pwd, final String SSID,
                             WifiConnectCallBack callBack) throws SocketException, UnknownHostException {
        EventBus.register(this);
        this.callback = callBack;
        // A call made while connecting only replaces the callback and registers again; it does not
        // restart the linker.
        if (!mIsConncting) {
            try {
                machine = null;
                successLinkedModule.clear();
                mSnifferSmartLinker.setOnSmartLinkListener(this);
                mSnifferSmartLinker.start(context.getApplicationContext(),
                        SSID.trim(), pwd.trim());
                // Set only after start returns, so if start throws, the flag stays false and the
                // caller gets onConnectTimeOut at once.
                this.mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onConnectTimeOut();
            }
        }
    }

    /**
     * Holding the object's lock means only one of the competing callbacks sees true and reports.
     */
    private synchronized boolean takeConnecting() {
        boolean connecting = mIsConncting;
        mIsConncting = false;
        return connecting;
    }

    /**
     * 结束连接
     */
    public void stopConnection() {
        // The listener is detached before stop, so later linker callbacks no longer reach this
        // object.
        EventBus.unRegister(this);
        if (mSnifferSmartLinker != null) {
            mSnifferSmartLinker.setOnSmartLinkListener(null);
            mSnifferSmartLinker.stop();
        }
        mIsConncting = false;
    }

    /**
     * wifi连接结果回调接口
     * 1.连接失败在这个里面，连接无效数据传过来
     * 2.连接成功 模块回复连接成功 也会监听到这个里面
     */
    @Override
    public void onEvent(EventData event) {
        Log.d(TAG, "onEvent: "+event);
        if (event.getAction() == EventAction.MACHINE_CONNECT_WIFI_SUCCESS) {
            try {
                UdpReceiveData receiveData = (UdpReceiveData) event.getData();
                String ip = receiveData.getAddress().getHostAddress();
                byte[] msg = receiveData.getData();
                machine = new Machine();
                // Reply layout: type int at byte 48, number in 24 GBK bytes from 52, and name in
                // 32 bytes from 16, decoded with a charset chosen from the number.
                int type = ByteConvert.getInt(msg, 48);//设备类型
                String machineNum = new String(msg, 52, 24, "GBK").trim();//设备编号
                String machineName = new String(msg, 16, 32, ChartSetUtil.getChartSet(machineNum)).trim();
                machine.setName(machineName);
                machine.setNum(machineNum);
                machine.setIp(ip);
                // Types other than 1 or 2 leave the machine type unset.
                if (type == 1) {
                    machine.setMachineType(1);
                } else if (type == 2) {
                    machine.setMachineType(2);
                }
                // Requires at least 88 bytes; bytes 87 down to 76 (twelve in all) are appended in
                // reverse order as hex.
                if (msg.length > 87) {//门禁硬件编号
                    StringBuilder sb = new StringBuilder();
                    for (int i = 87; i > 75; i--) {// 固定长度
                        String s = ByteUtil.getFormatHexStr(msg[i]);
                        sb.append(s);
                    }
                    String hardCode = sb.toString();
                    machine.setHardCode(hardCode);
                }
                Log.d(TAG, "wifi连接成功上报: machine="+machine.toString());
                if (takeConnecting()) {//走回调发现结果
                    // A parsed reply still counts as a timeout unless at least one module was
                    // linked.
                    if (successLinkedModule.size() <= 0) {
                        callback.onConnectTimeOut();
                    } else if (successLinkedModule.size() > 0) {
                        callback.onConnectOk(machine);
                    }
                    stopConnection();
                }
            } catch (Exception e) {
                // Parse errors are swallowed before takeConnecting runs, so the flag stays set and
                // onCompleted or onTimeOut can still report.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        Log.d(TAG, "onLinked: ");
        successLinkedModule.add(module);
    }


    /**
     * 推送完成回调接口
     */
    @Override
    public void onCompleted() {
        Log.d(TAG, "onCompleted: ");
        try {
            //这个地方要等待5秒再刷新
            Thread.sleep(5000);
            if (takeConnecting()) {
                // Unlike onEvent, success here needs only a parsed machine, not a linked module.
                if (machine == null) {
                    callback.onConnectTimeOut();
                } else {
                    callback.onConnectOk(machine);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }finally {
            // Cleared even when the sleep is interrupted.
            mIsConncting = false;
        }
    }

    /**
     * 数据推送超时回调接口
     */
    @Override
    public void onTimeOut() {
        Log.d(TAG, "onTimeOut: ");
        // Returns when another path has already reported or the attempt was stopped.
        if (!takeConnecting()) {//终端连接结束
            return;
        }
        if(machine == null){
            callback.onConnectTimeOut();
        }else{
            callback.onConnectOk(machine);
        }
    }
}
