/*
 * Runs the server side of the TCP protocol: it owns a TcpServer, tracks connected peers in a
 * V2LinkManager, and hands each received packet to V2PackResolver. Requests to a single peer check
 * that the server is running and that a socket exists for the ip and port. They then register the
 * callback under a new packet id and send through the ISender. Report methods serialize a bean
 * with Gson and push it to every machine the link manager lists as alive. The sender and resolver
 * are built on the first received packet.
 */
package com.brirolor.areasdk5000.server;

import android.util.Log;

import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ChangeBean;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketProperty;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.callback.BaseCallBack;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.link.V2LinkManager;
import com.brirolor.areasdk5000.protocol.V2ProtocolCreator;
import com.brirolor.areasdk5000.resolver.V2PackResolver;
import com.brirolor.areasdk5000.send.ISender;
import com.brirolor.areasdk5000.send.ServerSender;
import com.brirolor.areasdk5000.thread.GlobalThreadManager;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.PacketIdUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;
import com.brirolor.libtcp.callback.TcpPackReceiver;
import com.brirolor.libtcp.callback.TcpServerStatusListener;
import com.brirolor.libtcp.manager.TcpManager;
import com.brirolor.libtcp.resolver.ProtocolResolver;
import com.brirolor.libtcp.server.TcpServer;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * 该类实现Socket的操作
 */
public class V2ServerImpl implements V2Server {
    private final String TAG = this.getClass().getSimpleName();
    private TcpServer tcpServer;
    /**
     * Assigned in onReceiverMsg when the first packet arrives, together with v2PackResolver; both
     * instances are reused for every later packet.
     */
    private ISender serverSender;

    //socket连接管理
    private V2LinkManager v2LinkManager;

    /**
     * May be null: each read of it is null-checked, which means a no-argument V2LinkManager, no
     * gateway server and no debug logging.
     */
    private V2MachineConfig v2MachineConfig;
    private V2PackResolver v2PackResolver;
    private CallBackManager callBackManager;

    /**
     * Chooses the V2LinkManager constructor from the config (heartbeat interval and lost-heartbeat
     * count, or the no-argument form when config is null). It then creates the TcpServer with the
     * packet receiver, the status listener and a protocol resolver from V2ProtocolCreator that
     * splits the byte stream into packets.
     */
    public V2ServerImpl(final CallBackManager callBackManager, V2MachineConfig v2MachineConfig) {
        this.callBackManager = callBackManager;
        this.v2MachineConfig = v2MachineConfig;
        //链接管理
        if (v2MachineConfig == null) {
            this.v2LinkManager = new V2LinkManager();
        } else {
            this.v2LinkManager = new V2LinkManager(v2MachineConfig.getHeartBeatTime(), v2MachineConfig.getLostHeartBeatCountToDisconnect());
        }
        this.v2LinkManager.setGatewayServer(v2MachineConfig == null ? null : v2MachineConfig.getGatewayServer());

        /**
         * 数据包接收回调
         */
        TcpPackReceiver tcpPackReceiver = new TcpPackReceiver() {
            @Override
            public void onReceiverMsg(Socket socket, byte[] buffer) {
                // tcpServer is assigned at the end of the constructor, and packets arrive only
                // after start(), so the sender built here gets the live server instance.
                if (serverSender == null) {
                    serverSender = new ServerSender(v2LinkManager, tcpServer);
                }
                if (v2PackResolver == null) {
                    v2PackResolver = new V2PackResolver(callBackManager, v2LinkManager, null, serverSender,null);
                }
                // The gateway server is read from the current config on each packet, so a later
                // setConfig changes which handler answers requests without rebuilding the
                // resolver.
                v2PackResolver.dealMsg(false, socket, buffer, V2ServerImpl.this.v2MachineConfig == null ? null : V2ServerImpl.this.v2MachineConfig.getGatewayServer());
            }
        };

        /**
         * 链接状态监听器
         */
        TcpServerStatusListener tcpServerStatusListener = new TcpServerStatusListener() {
            @Override
            public void onSocketClientErr(Socket socket) {
                // A failing client socket is dropped alone; a server-level error in
                // onSocketServerErr drops every stored link.
                v2LinkManager.removeSocket(socket);
            }

            @Override
            public void onSocketServerErr() {
                V2ServerImpl.this.v2LinkManager.removeAllSocket();
            }

            @Override
            public void onNewSocketConnected(Socket socket) {
                System.out.println("成功连接Tcp客户端：  " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
            }
        };
        /**
         * 包粘包解决器
         */
        ProtocolResolver protocolResolver = V2ProtocolCreator.createProtocolResolver();

        // The server is created here but not started; until start() or start(port) brings it up,
        // requests fail through checkRunning and reports send nothing.
        tcpServer = TcpManager.getInstance().createServer(tcpPackReceiver, protocolResolver, tcpServerStatusListener);
    }


    @Override
    public void start() {
        // Starting runs on a GlobalThreadManager thread, so start returns before the server
        // listens; a failed start is only printed, so callers must check isRunning to learn
        // whether it came up.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tcpServer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        GlobalThreadManager.getInstance().addRun(runnable);
    }

    @Override
    public void start(final int localPort) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tcpServer.start(localPort);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        GlobalThreadManager.getInstance().addRun(runnable);
    }

    @Override
    public void stop() {
        if (tcpServer != null) {
            tcpServer.stop();
        }
    }


    private void sendData(String ip, int port, byte[] buffer) throws IOException {
        tcpServer.sendData(ip, port, buffer);
    }

    @Override
    public void searchRoom(String ip, int port, OnSearchRoomCallBack onSearchRoomCallBack) {
        // Failure paths, traced: a stopped server gives onFail(-2, "Socket Server Not Running");
        // no link for ip:port gives onFail(-2, "socket = null"); an unconnected socket gives the
        // third -2 message. Only on success is a callback stored and a packet sent.
        if (checkRunning(onSearchRoomCallBack)) {
            Socket targetSocket = v2LinkManager.getSocketClientByIpAndPort(ip, port);
            if (targetSocket != null) {
                if (checkConnect(targetSocket)) {
                    int packId = PacketIdUtil.getNewId();
                    // The callback is stored before sending so that the reply, matched by packId,
                    // finds it even if it arrives at once.
                    callBackManager.addCallBack(packId, onSearchRoomCallBack);
                    serverSender.sendTcpMsg(ip, port, packId, SocketPackContentUtil.searchRoom(packId));
                } else {
                    onSearchRoomCallBack.onFail(-2, "未连接服务器，Socket错误");
                }
            } else {
                onSearchRoomCallBack.onFail(-2, "socket = null");
            }
        }
    }

    @Override
    public void searchDevice(String ip, int port, SearchDeviceConfig config, OnSearchDeviceCallBack callBack) {
        if (checkRunning(callBack)) {
            Socket targetSocket = v2LinkManager.getSocketClientByIpAndPort(ip, port);
            if (targetSocket != null) {
                if (checkConnect(targetSocket)) {
                    int packId = PacketIdUtil.getNewId();
                    callBackManager.addCallBack(packId, callBack);
                    serverSender.sendTcpMsg(ip, port, packId, SocketPackContentUtil.searchDevice(packId, config));
                } else {
                    callBack.onFail(-2, "未连接服务器，Socket错误");
                }
            } else {
                callBack.onFail(-2, "socket = null");
            }
        }
    }

    @Override
    public void controlDevice(String ip, int port, long deviceId, String propertyName, String value, OnControlCallBack controlCallBack) {
        if (checkRunning(controlCallBack)) {
            Socket targetSocket = v2LinkManager.getSocketClientByIpAndPort(ip, port);
            if (targetSocket != null) {
                if (checkConnect(targetSocket)) {
                    int packId = PacketIdUtil.getNewId();
                    callBackManager.addCallBack(packId, controlCallBack);
                    // One ControlDevice carries a single property change: the device id, the
                    // property name and the value as a string.
                    ControlDevice controlDevice = new ControlDevice();
                    controlDevice.setId(deviceId);
                    controlDevice.setPropertyName(propertyName);
                    controlDevice.setValue(value);
                    serverSender.sendTcpMsg(ip, port, packId, SocketPackContentUtil.controlDevice(packId, controlDevice));
                } else {
                    controlCallBack.onFail(-2, "未连接服务器，Socket错误");
                }
            } else {
                // Only this branch tolerates a null callback; the running check also accepts null.
                if (controlCallBack != null) {
                    controlCallBack.onFail(-2, "socket = null");
                }
            }
        }

    }


    @Override
    public void setConfig(V2MachineConfig v2MachineConfig) {
        this.v2MachineConfig = v2MachineConfig;
        // Only the gateway server is refreshed; the heartbeat values given to the link manager at
        // construction stay in force.
        this.v2LinkManager.setGatewayServer(v2MachineConfig == null ? null : v2MachineConfig.getGatewayServer());
    }

    @Override
    public void reportEventHappenToClients(SocketEventList socketEventList) {
        // Each report method serializes its argument with Gson and hands it to reportContent under
        // its own command; a null argument serializes as the JSON literal null.
        String content = GsonUtil.getGson().toJson(socketEventList);
        reportContent(SocketCmd.CMD_EVENT_HAPPEN, content);
    }

    @Override
    public void reportDeviceChangeToClients(List<ChangeBean> changeBeanList) {
        String content = GsonUtil.getGson().toJson(changeBeanList);
        reportContent(SocketCmd.CMD_DEVICE_CHANGE_REPORT, content);
    }

    @Override
    public void reportRoomChangeToClients(List<ChangeBean> changeBeanList) {
        String content = GsonUtil.getGson().toJson(changeBeanList);
        reportContent(SocketCmd.CMD_ROOM_CHANGE_REPORT, content);
    }

    @Override
    public void reportSceneChangeToClients(List<ChangeBean> changeBeanList) {
        String content = GsonUtil.getGson().toJson(changeBeanList);
        reportContent(SocketCmd.CMD_SCENE_CHANGE_REPORT, content);
    }

    @Override
    public void reportAlarmInfoToClients(AlarmInfoBean alarmInfoBean) {
        String content = GsonUtil.getGson().toJson(alarmInfoBean);
        reportContent(SocketCmd.CMD_ALARM_REPORT, content);
    }

    @Override
    public void reportSceneExecutedToClients(long sceneId) {
        // Only the scene id is filled in before serializing, which is all a receiver needs to
        // identify the executed scene.
        Scene scene = new Scene();
        scene.setId(sceneId);
        String content = GsonUtil.getGson().toJson(scene);
        reportContent(SocketCmd.CMD_SCENE_EXECUTED, content);
    }

    @Override
    public void reportDeviceRegistedToClients(Device device) {
        String content = GsonUtil.getGson().toJson(device);
        reportContent(SocketCmd.CMD_DEVICE_REGISTED, content);
    }

    @Override
    public void reportPropertyChangeToClients(long deviceId, List<SocketProperty> socketPropertyList) {
        // Wraps the device id and its property list in one SocketPropertyList, so clients receive
        // both in a single JSON object.
        SocketPropertyList propertyReport = new SocketPropertyList();
        propertyReport.setId(deviceId);
        propertyReport.setList(socketPropertyList);
        String content = GsonUtil.getGson().toJson(propertyReport);
        reportContent(SocketCmd.CMD_PROPERTY_CHANGE, content);
    }

    @Override
    public List<Machine> getAliveMachineList() {
        return v2LinkManager.getAliveMachineList();
    }

    /**
     * 向所有在线的设备发送上报内容
     */
    private void reportContent(int cmd, String content) {
        // Content is logged only when a config exists and enables debug logging.
        if(this.v2MachineConfig != null && this.v2MachineConfig.isLogDebug()){
            Log.d(TAG, "reportContent: cmd="+cmd+"  content="+content);
        }
        // When the server is stopped nothing is sent and no error is raised. Packet id -1 marks
        // these unsolicited pushes, and no callback is stored for them. With three alive machines,
        // three packets are handed to the sender, each addressed to that machine's ip and port.
        if (isRunning()) {
            List<Machine> machineList = v2LinkManager.getAliveMachineList();
            for (int i = 0; i < machineList.size(); i++) {
                Machine targetMachine = machineList.get(i);
                byte[] data = SocketPackContentUtil.command(-1, cmd, content);
                serverSender.sendTcpMsg(targetMachine.getIp(), targetMachine.getPort(), -1, data);
            }
        }
    }

    /**
     * Returns true while running; otherwise it calls onFail(-2, ...) on the callback, if one is
     * given, and returns false, so callers need no extra error path.
     */
    private boolean checkRunning(BaseCallBack baseCallBack) {
        if (!isRunning()) {
            if (baseCallBack != null) {
                baseCallBack.onFail(-2, "Socket Server Not Running");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null socket counts as not connected; otherwise the answer is Socket.isConnected.
     */
    private boolean checkConnect(Socket socket) {
        if (socket == null) {
            return false;
        }
        return socket.isConnected();
    }


    @Override
    public boolean isRunning() {
        // False when tcpServer is null; otherwise whatever the TcpServer reports.
        return tcpServer != null && tcpServer.isRunning();
    }

    @Override
    public int getPort() {
        // Returns the local port of the bound server socket while running and -1 otherwise,
        // including while an asynchronous start is still pending.
        if (isRunning()) {
            return tcpServer.getServerSocket().getLocalPort();
        }
        return -1;
    }
}
