/*
 * Drives the SDK's UDP traffic on port 9886 and takes the UdpMachineManager callbacks from its own
 * UdpSocketReceiver. start binds the socket and runs the receiver on the shared pool, and every
 * send path checks isRunning first. A search broadcasts one request and collects machines from
 * addGateway into a fresh list until a delayed task delivers a copy. Network set-up queues the
 * callback and sends the request three times, and then either the receiver's reply or a 2 s timer
 * empties the queue. Connect and disconnect send one JSON link command to a single machine.
 */
package com.brirolor.areasdk5000.udp;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.areasdk5000.bean.ConfigureGatewayNetwork;
import com.brirolor.areasdk5000.bean.LinkManager;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.callback.OnConfigureNetworkCallBack;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.receive.UdpSocketReceiver;
import com.brirolor.areasdk5000.send.UdpSender;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.GlobalHandler;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.NetWorkUtil;
import com.brirolor.areasdk5000.util.PacketIdUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;
import com.brirolor.areasdk5000.util.ThreadUtil;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UDP Socket，搜索设备，配置设备wifi
 */
public class V2UdpClientImpl implements V2UdpClient, UdpMachineManager {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Only the application context is stored, both here and in setContext, so a shorter-lived
     * context passed in is not kept.
     */
    private Context applicationContext;

    private LinkNotifyListener linkNotifyListener;

    private DatagramSocket mUdpSocket;
    /**
     * Udp Socket通讯端口
     */
    private final static int UDP_SERVER_PORT = 9886;
    private UdpSender udpSender;
    private UdpSocketReceiver mUdpSocketReceiver;

    /**
     * It is set by searchMachine on the caller's thread, cleared by the delayed handler task and
     * read in addGateway, which is why it is volatile.
     */
    private volatile boolean isSearchingGateway = false;// 是否正在搜索网关
    /**
     * Points at the latest search's list; a newer search swaps in its own, so machines reported
     * after that no longer reach an older search's result.
     */
    private volatile List<Machine> searchedGatewayList;
    /**
     * Stop time of the latest search; a delayed task clears the search flag only once this time
     * has passed, so an older search's task does not end a newer one.
     */
    private long stopSearchGatewayTime;

    /**
     * A Vector, whose methods lock on the list itself; takeConfigureCallBacks locks on the same
     * object.
     */
    private List<OnConfigureNetworkCallBack> onConfigureNetworkCallBackList = new Vector<>();

    private final AtomicInteger configureRequestCount = new AtomicInteger();

    public V2UdpClientImpl(Context applicationContext, LinkNotifyListener linkNotifyListener) {
        this.applicationContext = applicationContext.getApplicationContext();
        this.linkNotifyListener = linkNotifyListener;
        udpSender = new UdpSender();
    }

    /**
     * Synchronized so that two callers cannot both find the receiver stopped and each try to bind
     * the port.
     */
    @Override
    public synchronized boolean start(V2MachineConfig config) {
        // UDP Socket通讯未启动时才创建
        if (mUdpSocket == null || mUdpSocketReceiver == null || !mUdpSocketReceiver.isRunning()) {
            try {
                // If binding fails, the exception is printed and start returns false; the socket
                // and receiver fields keep their previous values because the assignment is never
                // reached.
                mUdpSocket = new DatagramSocket(UDP_SERVER_PORT);
                Log.d(TAG, "Udp Socket已启动...");
                mUdpSocketReceiver = new UdpSocketReceiver(applicationContext, mUdpSocket, config, this,
                        udpSender);
                GlobalThreadManager.getInstance().addRun(mUdpSocketReceiver);
            } catch (SocketException e) {
                e.printStackTrace();
                return false;
            }

        }
        return true;
    }

    @Override
    public synchronized void stop() {
        // The fields are not cleared here, so after stop both isRunning and a later start rely on
        // the receiver's own running state.
        if (mUdpSocketReceiver != null) {
            mUdpSocketReceiver.stop();
        }
        if (mUdpSocket != null) {
            mUdpSocket.close();
        }
    }

    @Override
    public boolean isRunning() {
        return mUdpSocket != null && mUdpSocketReceiver != null && mUdpSocketReceiver.isRunning();
    }

    @Override
    public void addGateway(Machine machine) {
        // Machines reported outside a search, or after the delayed task has cleared the flag, are
        // dropped.
        if (isSearchingGateway && searchedGatewayList != null) {
            searchedGatewayList.add(machine);
        }
    }

    @Override
    public void receivedConfigureGatewayNetworkBack(boolean result, Machine machine) {
        // The pending callbacks are taken and the list is emptied first, then each of them gets
        // this same result. The 2 s timeout then finds nothing left to fail.
        List<OnConfigureNetworkCallBack> callBacks = takeConfigureCallBacks();
        for (int i = 0; i < callBacks.size(); i++) {
            OnConfigureNetworkCallBack onConfigureNetworkCallBack = callBacks.get(i);
            if (result) {
                onConfigureNetworkCallBack.onSuccess(machine);
            } else {
                onConfigureNetworkCallBack.onFail("配置wifi请求失败");
            }
        }
    }

    @Override
    public void onReceivedConnectNotify(final String serverIp, final int serverPort) {
        // Passes the receiver's notification straight to the listener set in the constructor or in
        // setLinkNotifyListener.
        linkNotifyListener.onReceivedConnectNotify(serverIp, serverPort);
    }

    @Override
    public void searchMachine(final long delayTime, final OnSearchMachineCallBack onSearchGatewayCallBack) {
        if (isRunning()) {
            isSearchingGateway = true;
            // Example: search A at t=0 with 3000 ms sets the stop time to 3000; search B at t=1000
            // with 3000 ms moves it to 4000, so A's task at 3000 leaves the flag set and B's task
            // at 4000 clears it.
            stopSearchGatewayTime = System.currentTimeMillis() + delayTime;
            final List<Machine> gatewayList = new Vector<>();
            searchedGatewayList = gatewayList;
            final int id = PacketIdUtil.getNewId();
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    String wlanBroadcast;
                    try {
                        wlanBroadcast = NetWorkUtil.getWlanBroadcast();
                    } catch (SocketException e) {
                        e.printStackTrace();
                        wlanBroadcast = "255.255.255.255";
                    }
                    udpSender.sendUdpMsg(mUdpSocket, wlanBroadcast, UDP_SERVER_PORT, SocketPackContentUtil.searchGateway(id));
                }
            });

            // Delivers the list of the search that posted it.
            GlobalHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() >= stopSearchGatewayTime) {
                        isSearchingGateway = false;
                    }

                    if (onSearchGatewayCallBack != null) {
                        // The callback gets a snapshot, so machines added to the list afterwards
                        // do not change what it was given.
                        onSearchGatewayCallBack.onSuccess(new ArrayList<>(gatewayList));
                    }
                }
            }, delayTime);
        } else {
            Log.e(TAG, "notifyDisconnect fail: udp not running ");
            if (onSearchGatewayCallBack != null) {
                onSearchGatewayCallBack.onFail(-2, "Not initialized yet");
            }
        }
    }

    @Override
    public void notifyDisconnect(Context context, String machineIp, int mainPort) {
        if (isRunning()) {
            LinkManager linkManager = new LinkManager();
            // 停止工作
            linkManager.setOperation(2);
            // The command carries the IP that NetWorkUtil.getIp reads from the given context, plus
            // the caller's mainPort, with packet id -1; it is sent once on the calling thread and
            // no reply is awaited.
            linkManager.setServerIp(NetWorkUtil.getIp(context));
            linkManager.setServerPort(mainPort);
            byte[] content = SocketPackContentUtil.command(-1, SocketCmd.CMD_LINK_MANAGER, GsonUtil.getGson().toJson(linkManager));
            udpSender.sendUdpMsg(mUdpSocket, machineIp,
                    UDP_SERVER_PORT,
                    content);
        } else {
            Log.e(TAG, "notifyDisconnect fail: udp not running ");
        }

    }

    @Override
    public void notifyConnect(Context context, String machineIp, int mainPort) {
        if (isRunning()) {
            LinkManager linkManager = new LinkManager();
            // 开始工作
            linkManager.setOperation(1);
            // Same packet as notifyDisconnect apart from operation 1.
            linkManager.setServerIp(NetWorkUtil.getIp(context));
            linkManager.setServerPort(mainPort);
            byte[] content = SocketPackContentUtil.command(-1, SocketCmd.CMD_LINK_MANAGER, GsonUtil.getGson().toJson(linkManager));
            udpSender.sendUdpMsg(mUdpSocket, machineIp,
                    UDP_SERVER_PORT,
                    content);
        } else {
            Log.e(TAG, "notifyConnect fail: udp not running ");
        }


    }

    @Override
    public void configureGatewayNetwork(final String wifiSsid, final String psk, final OnConfigureNetworkCallBack onConfigureNetworkCallBack) {
        // Always moves to the shared pool, resolves the broadcast address there and calls the
        // four-argument overload with it; any exception is only printed, so in that case the
        // callback is never called.
        GlobalThreadManager.getInstance().addRun(new Runnable() {
            @Override
            public void run() {
                try {
                    String wlanBroadcast;
                    try {
                        wlanBroadcast = NetWorkUtil.getWlanBroadcast();
                    } catch (SocketException e) {
                        e.printStackTrace();
                        wlanBroadcast = "255.255.255.255";
                    }
                    configureGatewayNetwork(wlanBroadcast, wifiSsid, psk, onConfigureNetworkCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 配置网关网络（当前连接的热点，广播）
     */
    @Override
    public void configureGatewayNetwork(final String gatewayIp, final String wifiSsid, final String psk, final OnConfigureNetworkCallBack onConfigureNetworkCallBack) {
        // The set-up sleeps between sends, so a call from the main thread is moved to the shared
        // pool; any other thread runs it inline and blocks for about 600 ms.
        if (ThreadUtil.isMainThread()) {
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    runConfigureGatewayNetwork(gatewayIp, wifiSsid, psk, onConfigureNetworkCallBack);
                }
            });
        } else {
            runConfigureGatewayNetwork(gatewayIp, wifiSsid, psk, onConfigureNetworkCallBack);
        }


    }

    private void runConfigureGatewayNetwork(final String gatewayIp, final String wifiSsid, final String psk, OnConfigureNetworkCallBack onConfigureNetworkCallBack) {
        // With an empty SSID or a stopped client, the callback fails at once.
        if (!TextUtils.isEmpty(wifiSsid)) {
            if (isRunning()) {
                // A callback that is already pending is not added again, so each drain of the
                // queue tells it the outcome only once.
                if (!onConfigureNetworkCallBackList.contains(onConfigureNetworkCallBack)) {
                    onConfigureNetworkCallBackList.add(onConfigureNetworkCallBack);
                }
                ConfigureGatewayNetwork configureGatewayNetwork = new ConfigureGatewayNetwork();
                configureGatewayNetwork.setWifiSsid(wifiSsid);
                configureGatewayNetwork.setPreSharedKey(psk);
                // All three copies share one packet id, and each copy is followed by a 200 ms
                // pause.
                int newId = PacketIdUtil.getNewId();
                for (int i = 0; i < 3; i++) {
                    udpSender.sendUdpMsg(mUdpSocket, gatewayIp, UDP_SERVER_PORT,
                            SocketPackContentUtil
                                    .configureGatewayNetwork(newId, configureGatewayNetwork));
                    SystemClock.sleep(200);
                }
                // 2 s after the latest request, every callback still pending fails.
                final int request = configureRequestCount.incrementAndGet();
                // Example: request A finishes sending at 600 ms with count 1 and request B at 1600
                // ms with count 2; A's timer at 2600 sees 2 and does nothing, and B's timer at
                // 3600 fails every callback still queued, including A's.
                GlobalHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (request == configureRequestCount.get()) {
                            allConfigureGatewayNetTimeOut();
                        }
                    }
                }, 2000);
            } else {
                Log.e(TAG, "configureGatewayNetwork fail:  udp not running");
                // With a stopped client the callback is never queued, so no timer or reply reaches
                // it.
                if (onConfigureNetworkCallBack != null) {
                    onConfigureNetworkCallBack.onFail("udp not running");
                }
            }

        } else {
            Log.e(TAG, "configureGatewayNetwork fail:  SSID is empty");
            if (onConfigureNetworkCallBack != null) {
                onConfigureNetworkCallBack.onFail("SSID is empty");
            }
        }
    }

    /** Empties the pending network set-up callbacks and returns them. */
    private List<OnConfigureNetworkCallBack> takeConfigureCallBacks() {
        // Holding the Vector's lock makes the copy and the clear one step against add, so a
        // callback queued in between is neither lost nor reported twice.
        synchronized (onConfigureNetworkCallBackList) {
            List<OnConfigureNetworkCallBack> callBacks = new ArrayList<>(onConfigureNetworkCallBackList);
            onConfigureNetworkCallBackList.clear();
            return callBacks;
        }
    }

    private void allConfigureGatewayNetTimeOut() {
        List<OnConfigureNetworkCallBack> callBacks = takeConfigureCallBacks();
        for (int i = 0; i < callBacks.size(); i++) {
            OnConfigureNetworkCallBack onConfigureNetworkCallBack = callBacks.get(i);
            // Callbacks taken here are gone from the queue, so a reply that arrives later reaches
            // none of them.
            onConfigureNetworkCallBack.onFail("配置wifi请求超时");
        }

    }

    @Override
    public void setContext(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public void setLinkNotifyListener(LinkNotifyListener linkNotifyListener) {
        this.linkNotifyListener = linkNotifyListener;
    }

    @Override
    public void setConfig(V2MachineConfig config) {
        // Only a receiver that already exists takes the new config; before start nothing is
        // stored, so start must be given the config itself.
        if (mUdpSocketReceiver != null) {
            mUdpSocketReceiver.setV2MachineConfig(config);
        }
    }
}
