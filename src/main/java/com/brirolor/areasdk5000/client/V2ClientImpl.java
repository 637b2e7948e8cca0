/*
 * Runs one TCP connection from this app to a v2 gateway server and sends every request and report
 * over it. The constructor wires three pieces around a TcpClient: a packet receiver that passes
 * each incoming packet to a V2PackResolver, a status listener that records the connected address
 * and starts reconnecting after an error, and a ClientSender for outgoing packets. Each request
 * method checks the socket, takes a new packet id, registers its callback under that id in the
 * shared CallBackManager, then sends. A successful connect stores the server's ip and port as JSON
 * in SharedPreferences, which the auto-reconnect path reads back later.
 */
package com.brirolor.areasdk5000.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.brirolor.areasdk5000.bean.ChangeBean;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceCountBean;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.GatewaySettingBean;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketProperty;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.callback.OnAlarmReportListener;
import com.brirolor.areasdk5000.callback.OnChangeListener;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnDeviceEventReportListener;
import com.brirolor.areasdk5000.callback.OnDeviceRegistedListener;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnPropertyChangeReportListener;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.heartbeat.HeartBeat;
import com.brirolor.areasdk5000.heartbeat.HeartBeatManager;
import com.brirolor.areasdk5000.link.V2LinkManager;
import com.brirolor.areasdk5000.protocol.V2ProtocolCreator;
import com.brirolor.areasdk5000.resolver.V2PackResolver;
import com.brirolor.areasdk5000.send.ClientSender;
import com.brirolor.areasdk5000.send.ISender;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.AreaSdkUtil;
import com.brirolor.areasdk5000.util.GlobalHandler;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.PacketIdUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;
import com.brirolor.areasdk5000.util.ThreadUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.client.TcpClient;
import com.brirolor.libtcp.manager.TcpManager;
import com.brirolor.libtcp.resolver.ProtocolResolver;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * v2客户端实现类
 */
public class V2ClientImpl implements V2Client, HeartBeat {
    /**
     * Built from the runtime class's simple name and used as the prefix for both Log calls and the
     * stdout line in the receiver.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The same instance is handed to ClientSender and V2PackResolver, so callbacks that request
     * methods register by packet id sit in the registry that the reply-handling code also holds.
     */
    private CallBackManager callBackManager;//回调类
    /**
     * Not built in the constructor; the receiver creates it the first time a packet arrives and
     * reuses it for every later packet.
     */
    private V2PackResolver v2PackResolver;//解析类
    /**
     * Optional outer listener set through setConnectStatusChangeListener; it may be null, and
     * every use checks it first.
     */
    private TcpClientStatusListener tcpClientStatusListener;//状态变更监听器

    /**
     * Created with this object as its HeartBeat, whose sendHeartBeat, lostHeartBeat and
     * saveLastHeatBeatTime are implemented below.
     */
    private HeartBeatManager heartBeatManager;//心跳处理类
    private TcpClient tcpClient;//tcp客户端类
    private ISender clientSender;//客户端发送器
    /**
     * Holds the heartbeat timing and the gateway server value, and is passed to the resolver along
     * with the callback registry.
     */
    private V2LinkManager v2LinkManager;//连接管理器

    /**
     * May be null; the code either checks it before reading it or passes it on unchanged, and
     * setConfig can replace it at any time.
     */
    private V2MachineConfig v2MachineConfig;//配置信息

    private SharedPreferences preferences;//持久化存储
    /**
     * Preference key under which the last server that connected successfully is stored as a
     * JSON-serialized Machine.
     */
    private static final String KEY_LAST_SERVER_IP = "v2AreaSDK_lastTcpSocketServerIp";//存储的key

    /**
     * The heartbeat manager is built before the link manager. The link manager takes the heartbeat
     * interval and the lost-beat count from the config, or uses its no-argument constructor when
     * there is no config.
     */
    public V2ClientImpl(Context context, CallBackManager callBackManager, V2MachineConfig v2MachineConfig) {
        this.callBackManager = callBackManager;
        this.v2MachineConfig = v2MachineConfig;
        heartBeatManager = new HeartBeatManager(this);
        if (v2MachineConfig == null) {
            v2LinkManager = new V2LinkManager();
        } else {
            v2LinkManager = new V2LinkManager(v2MachineConfig.getHeartBeatTime(),
                    v2MachineConfig.getLostHeartBeatCountToDisconnect());
        }
        // The gateway server is copied into the link manager here and again in setConfig, so both
        // places must stay in step.
        v2LinkManager.setGatewayServer(v2MachineConfig == null ? null : v2MachineConfig.getGatewayServer());
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Each received packet logs its length, makes sure a sender and a resolver exist, and is
        // then passed to the resolver. The config's gateway server is read again for every packet,
        // so a setConfig call takes effect on the next packet.
        TcpPackReceiver tcpReceiver = new TcpPackReceiver() {
            @Override
            public void onReceiverMsg(Socket socket, byte[] data) {
                System.out.println(TAG + ": onReceiverMsg "+ " dataLength=" + data.length);
                // clientSender is only assigned at the end of the constructor, after the client is
                // created; this check builds one if it is still null when a packet is handled.
                if (clientSender == null) {
                    clientSender = new ClientSender(V2ClientImpl.this, tcpClient, callBackManager);
                }
                if (v2PackResolver == null) {
                    // The fourth argument is null and the resolver is kept for later packets, so
                    // its constructor arguments are fixed by whichever packet arrives first.
                    v2PackResolver = new V2PackResolver(callBackManager, v2LinkManager, V2ClientImpl.this, null, clientSender);
                }
                v2PackResolver.dealMsg(true, socket, data,
                        V2ClientImpl.this.v2MachineConfig == null ? null : V2ClientImpl.this.v2MachineConfig.getGatewayServer());
            }
        };

        TcpClientStatusListener listener = new TcpClientStatusListener() {
            @Override
            public void onConnected(final String serverIp, final int serverPort, final int localPort) {
                Log.d(TAG, "连接Tcp服务器成功");
                // The outer listener is notified 2000 ms later through GlobalHandler. The null
                // check runs when that delay ends, so a listener set during the delay still
                // receives the event.
                GlobalHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tcpClientStatusListener != null)
                            tcpClientStatusListener.onConnected(serverIp, serverPort, localPort);
                    }
                }, 2000);
                // The connection state is recorded at once, before the delayed notification, so
                // isConnected() already returns true while the outer listener is still waiting.
                connectedServerIp = serverIp;
                connectedServerPort = serverPort;
                isConnected = true;
            }

            @Override
            public void onSocketClientErr() {
                Log.w(TAG, "onSocketClientErr: ");
                // Stopping the heartbeat first keeps the manager from sending beats on the failed
                // socket.
                if (heartBeatManager != null)
                    heartBeatManager.stopHeatBeat();
                if (tcpClientStatusListener != null) {
                    // Unlike onConnected, the error is posted without delay, and the listener's
                    // null check runs now rather than when the post executes.
                    GlobalHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            tcpClientStatusListener.onSocketClientErr();
                        }
                    });
                }
                // These three fields change only in this listener, so after an error
                // getConnectServerIp() returns null and getConnectServerPort() returns 0.
                connectedServerIp = null;
                connectedServerPort = 0;
                isConnected = false;
                V2MachineConfig config = V2ClientImpl.this.v2MachineConfig;
                // With auto-reconnect enabled, the saved server is retried after
                // getAutoConnectTime() with no callback. For example, a value of 5000 waits five
                // seconds before the first new attempt.
                if (config != null && config.isDisconnectAutoConnect()) {
                    //开启了自动重连
                    checkAutoConnectLastServer(config.getAutoConnectTime(), null);
                }
            }
        };

        ProtocolResolver resolver = V2ProtocolCreator.createProtocolResolver();
        tcpClient = TcpManager.getInstance().createClient(tcpReceiver, resolver, listener);
        clientSender = new ClientSender(this, tcpClient, callBackManager);
    }

    /**
     * 检查是否已连接上服务器
     * @return true:已连接
     */
    private boolean checkConnect() {
        // Returns false when there is no client; otherwise it asks the TcpClient directly. It does
        // not read the isConnected field, which is updated only by the status listener, so the two
        // can briefly disagree.
        if (tcpClient == null) return false;
        return tcpClient.isConnected();
    }

    /**
     * 保存最后一次连接的有效服务器地址
     * @param machine  服务器地址
     */
    private void saveLastConnectServer(Machine machine) {
        // The Machine is stored as Gson JSON and written with apply(), which commits
        // asynchronously; a later read in this process already sees the new value.
        if (preferences != null) {
            preferences.edit()
                    .putString(KEY_LAST_SERVER_IP, GsonUtil.getGson().toJson(machine))
                    .apply();
        }
    }

    /**
     * 获取最后一次连接的有效服务器地址
     * @return 有效服务器地址
     */
    private Machine getLastConnectServer() {
        if (preferences != null) {
            // Returns null when nothing is saved. Malformed JSON is caught and printed and also
            // falls through to null, so callers treat a corrupt entry the same as no saved server.
            String json = preferences.getString(KEY_LAST_SERVER_IP, null);
            if (json != null) {
                try {
                    return GsonUtil.getGson().fromJson(json, Machine.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * isConnected, connectedServerIp and connectedServerPort are written only by the status
     * listener's onConnected and onSocketClientErr; disconnect() does not change them itself.
     */
    private boolean isConnected;
    private String connectedServerIp;
    private int connectedServerPort;
    @Override
    public boolean isConnected() {
        return isConnected;
    }
    @Override
    public String getConnectServerIp() {return connectedServerIp;}
    @Override
    public int getConnectServerPort() {return connectedServerPort;}

    /**
     * The sub-thread version sleeps and then connects, so a call from the main thread is handed to
     * GlobalThreadManager. A call from any other thread blocks that thread for at least delayTime.
     */
    @Override
    public void checkAutoConnectLastServer(final long delayTime, final OnConnectCallBack onConnectCallBack) {
        if (ThreadUtil.isMainThread()) {
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    checkAutoConnectLastServerOnSubThread(delayTime, onConnectCallBack);
                }
            });
        } else {
            checkAutoConnectLastServerOnSubThread(delayTime, onConnectCallBack);
        }
    }

    private void checkAutoConnectLastServerOnSubThread(long delayTime, final OnConnectCallBack onConnectCallBack) {
        try {
            // The saved server is read after the sleep, so a save or a removeSavedServer made
            // during the delay decides which server, if any, is tried.
            Thread.sleep(delayTime);
            Machine machine = getLastConnectServer();
            // With no saved server this path reports failure once and schedules no retry, even
            // when auto-reconnect is enabled.
            if (machine == null) {
                connectFail("无已保存的服务端", onConnectCallBack);
            } else {
                //已连接了这个服务器，不再连接
                V2Client vclient = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());
                if (vclient != null && vclient.isConnected()) {
                    Log.w(TAG, "checkAutoConnectLastServer run: 已连接了这个服务器，不再连接");
                    connectSuccess(machine.getIp(), machine.getPort(), onConnectCallBack);
                } else {
                    // The connect call is wrapped so the outcome goes through connectSuccess or
                    // connectFail, each of which accepts a null callback.
                    connect(machine.getIp(), machine.getPort(), new OnConnectCallBack() {
                        @Override
                        public void onSuccess(String serverIp, int serverPort) {
                            connectSuccess(serverIp, serverPort, onConnectCallBack);
                        }

                        @Override
                        public void onFail(String msg) {
                            // After reporting failure, another delayed attempt is scheduled with
                            // the same callback. The caller can therefore receive several onFail
                            // calls before an onSuccess, and retries continue until a connect
                            // succeeds, auto-reconnect is switched off in the config, or the saved
                            // server is removed.
                            connectFail(msg, onConnectCallBack);
                            V2MachineConfig config = v2MachineConfig;
                            if (config != null && config.isDisconnectAutoConnect()) {
                                checkAutoConnectLastServer(config.getAutoConnectTime(), onConnectCallBack);
                            }
                        }
                    });
                }
            }
        } catch (InterruptedException e) {
            // An interrupted sleep is only printed; neither callback is invoked, and no further
            // attempt is scheduled.
            e.printStackTrace();
        }
    }

    /**
     * 在主线程回调连接成功
     */
    private void connectSuccess(final String serverIp, final int serverPort, final OnConnectCallBack onConnectCallBack) {
        // A null callback is allowed; the result is then simply dropped.
        if (onConnectCallBack != null) {
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onConnectCallBack.onSuccess(serverIp, serverPort);
                }
            });
        }
    }

    /**
     * 在主线程回调连接失败
     */
    private void connectFail(final String errMsg, final OnConnectCallBack onConnectCallBack) {
        if (onConnectCallBack != null) {
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onConnectCallBack.onFail(errMsg);
                }
            });
        }
    }

    @Override
    public void connect(final String serverIp, final int serverPort, final OnConnectCallBack onConnectCallBack){
        // Follows the same thread rule as checkAutoConnectLastServer: work started on the main
        // thread runs through GlobalThreadManager, and work started on any other thread runs
        // inline.
        if (ThreadUtil.isMainThread()) {
            GlobalThreadManager.getInstance().addRun(new Runnable() {
                @Override
                public void run() {
                    connectOnSubThread(serverIp, serverPort, onConnectCallBack);
                }
            });
        } else {
            connectOnSubThread(serverIp, serverPort, onConnectCallBack);
        }
    }

    /**
     * 连接服务器关于子线程的一切操作
     */
    private void connectOnSubThread(final String serverIp, final int serverPort, final OnConnectCallBack onConnectCallBack){
        // One TcpClient is reused for every server, so an existing connection is closed before
        // connecting to the new address.
        if (tcpClient.isConnected()) {
            tcpClient.disconnect();
        }
        tcpClient.connect(serverIp, serverPort, new OnConnectCallBack() {
            @Override
            public void onSuccess(final String serverIp, final int serverPort) {
                //连接成功后将有效连接信息保存
                Machine machine = new Machine();
                machine.setIp(serverIp);
                machine.setPort(serverPort);
                saveLastConnectServer(machine);
                //连接成功后判断是否开启了心跳
                if (AreaSdkUtil.isNeedHeartBeat(v2MachineConfig)) {
                    heartBeatManager.startHeatBeat();
                }
                // The caller's callback is posted after the address is saved and the heartbeat is
                // started, so both are in place when it runs.
                if (onConnectCallBack != null) {
                    GlobalHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onConnectCallBack.onSuccess(serverIp, serverPort);
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (onConnectCallBack != null) {
                    GlobalHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onConnectCallBack.onFail(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void disconnect() {
        // Keeps the saved server, so a later checkAutoConnectLastServer can still find and
        // reconnect to it.
        disconnect(false);
    }

    @Override
    public void disconnect(boolean removeSavedServer) {
        // Erasing the saved server first means a later auto-reconnect check reports that there is
        // no saved server instead of reconnecting.
        if (removeSavedServer) {
            //主动断开不再重连
            removeSavedServer();
        }
        // The heartbeat stops before the socket closes, so no beat is sent on a connection that is
        // being torn down.
        heartBeatManager.stopHeatBeat();
        tcpClient.disconnect();
    }

    @Override
    public void setConfig(V2MachineConfig config) {
        // The new config is read by the next received packet, heartbeat and reconnect. The link
        // manager only gets the new gateway server; its heartbeat time and lost-beat count stay as
        // set in the constructor.
        v2MachineConfig = config;
        v2LinkManager.setGatewayServer(v2MachineConfig == null ? null : v2MachineConfig.getGatewayServer());
    }

    /**
     * 清除持久化存储中的最后一次连接的有效服务器地址
     */
    private void removeSavedServer() {
        if (preferences != null) {
            preferences.edit().remove(KEY_LAST_SERVER_IP).apply();
        }
    }

    @Override
    public void setConnectStatusChangeListener(TcpClientStatusListener listener) {
        tcpClientStatusListener = listener;
    }

    @Override
    public void sendHeartBeat() {
        // Every beat takes a fresh packet id. An IOException while sending is printed and not
        // rethrown, so a failed beat does not stop this call.
        int packId = PacketIdUtil.getNewId();
        try {
            tcpClient.sendData(SocketPackContentUtil.heatBeat(packId, v2MachineConfig));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lostHeartBeat() {
        // Uses the one-argument form with false, so a connection dropped for missed heartbeats
        // keeps its saved server for auto-reconnect.
        disconnect();
    }

    @Override
    public void saveLastHeatBeatTime(long time) {
        // The timestamp is passed unchanged to the heartbeat manager that was created in the
        // constructor.
        if (heartBeatManager != null) {
            heartBeatManager.saveLastHeatBeatTime(time);
        }
    }

    /**
     * Each request method follows this pattern. When the socket is not connected, the callback's
     * onFail gets -2 and a not-connected message at once on the caller's thread, and nothing is
     * registered. Otherwise the callback is registered under the new packet id before sending, so
     * a reply that arrives immediately can already be matched.
     */
    @Override
    public void searchRoom(final OnSearchRoomCallBack onSearchRoomCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onSearchRoomCallBack);
            Socket socket = tcpClient.getSocketClient();
            // The packet goes to the remote address and port of the socket currently held by the
            // TcpClient, and the same packet id is passed alongside the encoded content.
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchRoom(packId));
        } else {
            onSearchRoomCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Same pattern as searchRoom; only the content builder differs, and it takes just the packet
     * id.
     */
    @Override
    public void searchScene(OnSearchSceneCallBack onSearchSceneCallback) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onSearchSceneCallback);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchSceneList(packId));
        } else {
            onSearchSceneCallback.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The caller's SearchDeviceConfig is passed to the packet builder unchanged.
     */
    @Override
    public void searchDevice(SearchDeviceConfig config, OnSearchDeviceCallBack onSearchDeviceCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onSearchDeviceCallBack);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchDevice(packId, config));
        } else {
            onSearchDeviceCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * A Device with only its numeric id set is sent as the query.
     */
    @Override
    public void searchSingleDevice(long deviceId, OnSearchSingleDeviceCallBack onSearchSingleDeviceCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onSearchSingleDeviceCallBack);
            Device device = new Device();
            device.setId(deviceId);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchSingleDevice(packId, device));
        } else {
            onSearchSingleDeviceCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * This overload sets the string device_id field instead of the numeric id; both overloads use
     * the same searchSingleDevice packet builder.
     */
    @Override
    public void searchSingleDevice(String deviceId, OnSearchSingleDeviceCallBack onSearchSingleDeviceCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onSearchSingleDeviceCallBack);
            Device device = new Device();
            device.setDevice_id(deviceId);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchSingleDevice(packId, device));
        } else {
            onSearchSingleDeviceCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The lock's device id is wrapped in a Device, in the same way as the numeric
     * searchSingleDevice.
     */
    @Override
    public void searchDoorLockKey(long deviceId, OnSearchDoorLockKeyCallBack callback) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, callback);
            Device device = new Device();
            device.setId(deviceId);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.searchDoorLockKey(packId, device));
        } else {
            callback.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * type is passed through unchanged with the room to the editRoom builder, which encodes the
     * kind of edit.
     */
    @Override
    public void editRoom(Room room, int type, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.editRoom(packId, type, room));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Uses the operateDoorLockKey builder, passing type and the key bean as they are.
     */
    @Override
    public void editDoorLockKeyLabel(DoorLockKey doorLockKey, int type, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.operateDoorLockKey(packId, type, doorLockKey));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Same shape as editRoom, with a Scene and the editScene builder.
     */
    @Override
    public void editScene(Scene scene, int type, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.editScene(packId, type, scene));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Same shape as editRoom, with a Device and the editDevice builder.
     */
    @Override
    public void editDevice(Device device, int type, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.editDevice(packId, type, device));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * One Device carries both the numeric id and the old string device id, so the server receives
     * both in a single packet.
     */
    @Override
    public void setDeviceId(long id, String oldDeviceId, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            Device device = new Device();
            device.setId(id);
            device.setDevice_id(oldDeviceId);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.setDeviceId(packId, device));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * secCode is stored in the bean's smartHomeRoomNumber field together with the extension flag.
     */
    @Override
    public void setGateway(boolean isExtension, String secCode, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            GatewaySettingBean setting = new GatewaySettingBean();
            setting.setExtensionGateway(isExtension);
            setting.setSmartHomeRoomNumber(secCode);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.setGateway(packId, setting));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The numeric id and the count are packed into a DeviceCountBean.
     */
    @Override
    public void setDeviceCount(long id, int count, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            DeviceCountBean deviceCount = new DeviceCountBean();
            deviceCount.setId(id);
            deviceCount.setCount(count);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.setDeviceCount(packId, deviceCount));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Each call carries one property name and its value as a string, so several properties need
     * separate calls, each with its own packet id and callback.
     */
    @Override
    public void controlDevice(long id, String propertyName, String value, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            ControlDevice controlDevice = new ControlDevice();
            controlDevice.setId(id);
            controlDevice.setPropertyName(propertyName);
            controlDevice.setValue(value);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.controlDevice(packId, controlDevice));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The scene id is an int here, and it is passed directly to the builder.
     */
    @Override
    public void controlScene(int id, OnControlCallBack onControlCallBackFunc) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBackFunc);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.controlScene(packId, id));
        } else {
            onControlCallBackFunc.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The DownloadFile bean is passed to the builder unchanged.
     */
    @Override
    public void downloadFile(DownloadFile downloadFile, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.downloadFile(packId, downloadFile));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The id is wrapped in a Room, so this query is keyed by a room id.
     */
    @Override
    public void getDevicesMacs(long id, OnGetDevicesMacsCallBack callBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, callBack);
            Room room = new Room();
            room.setId(id);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.getDevicesMacs(packId, room));
        } else {
            callBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * roomId goes into a Room, and operationCode is passed separately to the operateZigbeeNet
     * builder.
     */
    @Override
    public void operateZigbeeStatus(int operationCode, long roomId, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            Room room = new Room();
            room.setId(roomId);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.operateZigbeeNet(packId, room, operationCode));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The whole list is passed in one packet under a single packet id.
     */
    @Override
    public void sortScenes(List<SceneSorted> sceneSorteds, OnControlCallBack onControlCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onControlCallBack);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.sortScenes(packId, sceneSorteds));
        } else {
            onControlCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * Only the packet id is encoded; the callback receives the reply.
     */
    @Override
    public void getGatewayInfo(OnGetGatewayInfoCallBack onGetGatewayInfoCallBack) {
        if (checkConnect()) {
            int packId = PacketIdUtil.getNewId();
            callBackManager.addCallBack(packId, onGetGatewayInfoCallBack);
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, SocketPackContentUtil.getGatewayInfo(packId));
        } else {
            onGetGatewayInfoCallBack.onFail(-2, "未连接服务器，Socket错误");
        }
    }

    /**
     * The listener setters store their listeners in the same CallBackManager that is shared with
     * the resolver and the sender.
     */
    @Override
    public void setDeviceRegistedListener(OnDeviceRegistedListener listener) {
        callBackManager.setOnDeviceRegistedListener(listener);
    }

    @Override
    public void setOnAlarmReportListener(OnAlarmReportListener listener) {
        callBackManager.setOnAlarmReportListener(listener);
    }

    @Override
    public void setOnDeviceEventReportListener(OnDeviceEventReportListener listener) {
        callBackManager.setOnDeviceEventReportListener(listener);
    }

    /**
     * Property-change listeners use add and remove rather than a setter, so each registered
     * listener has to be removed with the same instance.
     */
    @Override
    public void addOnPropertyChangeReportListener(OnPropertyChangeReportListener listener) {
        callBackManager.addOnPropertyChangeReportListener(listener);
    }

    @Override
    public void removeOnPropertyChangeReportListener(OnPropertyChangeReportListener listener) {
        callBackManager.removeOnPropertyChangeReportListener(listener);
    }

    @Override
    public void setOnDeviceChangeListener(OnChangeListener listener) {
        callBackManager.setOnDeviceChangeListener(listener);
    }

    @Override
    public void setOnRoomChangeListener(OnChangeListener listener) {
        callBackManager.setOnRoomChangeListener(listener);
    }

    @Override
    public void setOnSceneChangeListener(OnChangeListener listener) {
        callBackManager.setOnSceneChangeListener(listener);
    }

    /**
     * Reports are one-way. They use -1 as the packet id both in the packet and in the send call,
     * and register no callback. When not connected they return without any signal to the caller,
     * unlike the request methods.
     */
    @Override
    public void reportDeviceChange(List<ChangeBean> changes) {
        if (checkConnect()) {
            byte[] data = SocketPackContentUtil.command(-1, SocketCmd.CMD_DEVICE_CHANGE_REPORT,
                    GsonUtil.getGson().toJson(changes));
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), -1, data);
        }
    }

    /**
     * Same as reportDeviceChange, but it sends the room change command.
     */
    @Override
    public void reportRoomChange(List<ChangeBean> changes) {
        if (checkConnect()) {
            byte[] data = SocketPackContentUtil.command(-1, SocketCmd.CMD_ROOM_CHANGE_REPORT,
                    GsonUtil.getGson().toJson(changes));
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), -1, data);
        }
    }

    /**
     * Same as reportDeviceChange, but it sends the scene change command.
     */
    @Override
    public void reportSceneChange(List<ChangeBean> changes) {
        if (checkConnect()) {
            byte[] data = SocketPackContentUtil.command(-1, SocketCmd.CMD_SCENE_CHANGE_REPORT,
                    GsonUtil.getGson().toJson(changes));
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), -1, data);
        }
    }

    /**
     * The device id and its property list are wrapped in one SocketPropertyList, which is then
     * sent as JSON under the property-change command.
     */
    @Override
    public void reportPropertyChangeToClients(long id, List<SocketProperty> list) {
        if (checkConnect()) {
            SocketPropertyList socketPropertyList = new SocketPropertyList();
            socketPropertyList.setId(id);
            socketPropertyList.setList(list);
            byte[] data = SocketPackContentUtil.command(-1, SocketCmd.CMD_PROPERTY_CHANGE,
                    GsonUtil.getGson().toJson(socketPropertyList));
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), -1, data);
        }
    }

    /**
     * The event list is serialized to JSON as it is and sent under the event-happen command.
     */
    @Override
    public void reportEventHappenToClients(SocketEventList list) {
        if (checkConnect()) {
            byte[] data = SocketPackContentUtil.command(-1, SocketCmd.CMD_EVENT_HAPPEN,
                    GsonUtil.getGson().toJson(list));
            Socket socket = tcpClient.getSocketClient();
            clientSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), -1, data);
        }
    }
}
