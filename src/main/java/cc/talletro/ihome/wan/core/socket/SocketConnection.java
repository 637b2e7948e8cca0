/*
 * Keeps a DES-encrypted line-based TCP session with a gateway server. connect opens the socket,
 * starts the reader and writer threads and sends an unencrypted register command ("01"), counting
 * the session as connected only if a reply comes back. login sends the gateway credentials and
 * device details as command "03", stores the returned GatewayInfo in the configuration and starts
 * a heartbeat. The heartbeat sends command "00" every 60 s and drops the link if nothing has been
 * received for longer than the socket read timeout. close stops the heartbeat, the threads and the
 * socket in that order.
 */
package cc.talletro.ihome.wan.core.socket;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.interal.AbstractConnection;
import cc.talletro.ihome.wan.entity.GatewayInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.DesUtil;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.StringUtil;
import cc.talletro.ihome.wan.util.TaskExecutor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SocketConnection extends AbstractConnection {

    public static final int SOCKET_CONNECT_TIMEOUT = 3 * 1000;
    /**
     * 3000 * 60 + 500 = 180500 ms. It is the socket read timeout and also the heartbeat's silence
     * limit.
     */
    public static final int SOCKET_SO_TIMEOUT = SOCKET_CONNECT_TIMEOUT * 60 + 500;
    public static final int REQUEST_TIMEOUT = 10 * 1000;
    /**
     * A public static that is not final, so changing it affects every connection that starts its
     * heartbeat afterwards.
     */
    public static long HEAT_HEART_TIME = 60 * 1000;
    private Socket socket;

    private ReaderThread readerThread;
    private WriterThread writerThread;

    private RegisterInfo registerInfo;

    private DesUtil desUtil;

    @Override
    public synchronized int connect(String host, int port) {
        try {
            if (isConnected()) {
                return 0;
            }
            currentPort = port;
            currentHost = host;
            // Clears any half-open socket and threads first, because initConnect builds a new
            // socket only when the field is null.
            close();
            initConnect();
            // registerInfo must be set beforehand; if it is missing, the exception is caught below
            // and -1 is returned.
            JSONObject json = register(registerInfo.getDeviceId(), registerInfo.getSdkToken());
            if (json != null) {
                fireConnected();
                return 0;
            } else {
                // No reply means registration failed, so the socket is dropped and isConnected()
                // turns false.
                close();
                return -1;
            }
        } catch (Exception ce) {
            Logger.error(ce);
            return -1;
        }
    }

    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    @Override
    public boolean isConnected() {
        Socket socket = this.socket;
        // True from a successful socket connect until close nulls the field. Socket.isConnected
        // does not turn false when the peer closes, so drops are detected by the reader thread and
        // the heartbeat.
        return socket != null && socket.isConnected();
    }

    @Override
    public synchronized void reconnect() {
        // Does nothing if the socket field still reports connected.
        connect(currentHost, currentPort);
    }

    @Override
    public synchronized void close() {
        try {
            // The heartbeat is stopped first so it does not write during teardown. Closing the
            // socket last unblocks a reader waiting in readLine, and the reader ignores the
            // resulting "Socket closed" exception.
            stopSendHeartMsg();
            if (readerThread != null) {
                readerThread.shutdown();
                readerThread = null;
            }
            if (writerThread != null) {
                writerThread.shutdown();
                writerThread = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 此处只负责添加。实现做具体的发送动作。
     */
    @Override
    public void sendPacket(Packet packet) {
        // Packets sent while disconnected, or before the writer exists, are silently dropped.
        if (isConnected()) {
            WriterThread writerThread = this.writerThread;
            if (writerThread != null) {
                writerThread.addPacket(packet);
            }
        }
    }

    public DesUtil getDesUtil() {
        // Requires a device ID because the key is derived from it. The instance is built on first
        // use and then cached, so a later registerInfo change keeps the old key unless setDesUtil
        // replaces it.
        if (registerInfo == null || StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
            throw new UnsupportedOperationException("设备imei必须的");
        }
        if (desUtil == null) {
            desUtil = createTalletroDesKey(this.registerInfo.getDeviceId());
        }
        return desUtil;
    }

    public void setDesUtil(DesUtil desUtil) {
        this.desUtil = desUtil;
    }

    @Override
    public String encode(String content) {
        return getDesUtil().Encode(content);
    }

    @Override
    public String decode(String content) {
        return getDesUtil().Decode(content);
    }

    /**
     * 注册
     */
    protected JSONObject register(String imei, String sdkToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "01");
            jsonObject.put("imeiId", imei);
            if (!StringUtil.isNullOrEmpty(sdkToken)) {
                jsonObject.put("sdkToken", sdkToken);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }

        Packet packet = new Packet("ACTION_WRITE", jsonObject);
        // Registration goes out unencrypted, apparently so the server can read it before a key is
        // in use.
        packet.setEncrpt(false);
        Packet res = sendPacketCallBack(packet);
        if (res != null) {
            return res.getJsonObject();
        } else {
            return null;
        }
    }

    /**
     * 创建加密钥匙
     */
    protected DesUtil createTalletroDesKey(String deviceId) {
        // The first 8 characters of MD5Util.encrypt(deviceId) become the DES key; substring throws
        // if the result is shorter than 8.
        String key = MD5Util.encrypt(deviceId).substring(0, 8);
        DesUtil desUtil = new DesUtil();
        desUtil.setKey(key);
        return desUtil;
    }

    /**
     * 连接网关
     */
    protected JSONObject connectGateway(String gwId, String gwPwd, RegisterInfo registerInfo) {
        if (registerInfo == null) {
            throw new IllegalArgumentException("注册信息不可以为空");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("gwID", gwId);
            data.put("gwPwd", gwPwd);
            // The credentials are wrapped as a one-element array under "data", for example
            // [{"gwID":..., "gwPwd":...}].
            JSONArray array = new JSONArray();
            array.add(data);
            jsonObject.put("data", array);
            jsonObject.put("cmd", "03");
            jsonObject.put("appID", registerInfo.getAppID());
            jsonObject.put("appType", registerInfo.getAppType());
            jsonObject.put("appVer", registerInfo.getAppVersion());
            if (!StringUtil.isNullOrEmpty(registerInfo.getSdkToken())) {
                jsonObject.put("sdkToken", registerInfo.getSdkToken());
            }
            jsonObject.put("imeiId", registerInfo.getDeviceId());
            jsonObject.put("imsiId", registerInfo.getSimId());
            jsonObject.put("netType", registerInfo.getNetType());
            jsonObject.put("simSerialNo", registerInfo.getSimSerialNo());
            jsonObject.put("simCountryIso", registerInfo.getSimCountryIso());
            jsonObject.put("simOperatorName", registerInfo.getSimOperatorName());
            jsonObject.put("phoneType", registerInfo.getPhoneType());
            jsonObject.put("phoneOS", registerInfo.getPhoneOS());
            jsonObject.put("lang", registerInfo.getLang());
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet("ACTION_WRITE", jsonObject);
        // Tags the request with the gateway ID as its connection ID.
        packet.setConnectionID(gwId);
        Packet res = sendPacketCallBack(packet);
        if (res != null) {
            return res.getJsonObject();
        } else {
            return null;
        }
    }

    /**
     * Notifies listeners that the connection was disconnected.
     */
    @Override
    public void fireDisconnected(int reason) {
        // Closes before notifying so listeners observe a disconnected state and can call
        // reconnect.
        close();
        stopSendHeartMsg();
        super.fireDisconnected(reason);
    }

    protected void initConnect() throws IOException {
        if (isConnected()) {
            return;
        }
        // Only a null socket is rebuilt; an already-connected one returns early above.
        if (this.socket == null) {
            Logger.debug("connect host:" + currentHost + ";port:" + currentPort);
            this.socket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(currentHost, currentPort);
            socket.connect(inetSocketAddress, SOCKET_CONNECT_TIMEOUT);
            // With this timeout, readLine throws SocketTimeoutException after 180.5 s of silence,
            // and the reader reports disconnect 2.
            socket.setSoTimeout(SOCKET_SO_TIMEOUT);
            readerThread = new ReaderThread(this.socket, this);
            writerThread = new WriterThread(this.socket, this);
            readerThread.startup();
            writerThread.startup();
        }

    }

    protected void startSendHeartMsg() {
        // Initial delay 0, so the first heartbeat is sent immediately when login starts it.
        TaskExecutor.getInstance().addScheduled(heatHeartRunnbale, 0L, HEAT_HEART_TIME, TimeUnit.MILLISECONDS);
    }

    protected void stopSendHeartMsg() {
        try {
            TaskExecutor.getInstance().removeScheduled(heatHeartRunnbale);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 00:心跳
     *
     * @return 心跳发送成功的标志
     */
    protected JSONObject sendHeartMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "00");
        } catch (JSONException e) {
            Logger.error(e);
        }

        // Blocks in sendPacketCallBack waiting for a reply; the heartbeat runnable ignores the
        // result.
        Packet res = sendPacketCallBack(new Packet("ACTION_WRITE", json));
        if (res != null) {
            return res.getJsonObject();
        }
        return null;
    }

    /**
     * 心跳的检测
     */
    private Runnable heatHeartRunnbale = new Runnable() {

        @Override
        public void run() {
            Logger.debug("check heatHeart");
            if (isConnected()) {
                sendHeartMsg();
                long now = new Date().getTime();
                // For example, if the last message arrived 181000 ms ago, that exceeds 180500 and
                // the connection is dropped with reason 5.
                if (now - getLastTimeStampWhenRevMsg() > SOCKET_SO_TIMEOUT) {
                    SocketConnection.this.fireDisconnected(5);
                }
            }
        }
    };

    @Override
    public int login(Configuration configuration) {
        String gwID = configuration.getString("KEY_GATEWAY_ID");
        String gwPassword = configuration.getString("KEY_GATEWAY_PASSWORD");
        // Each missing precondition throws UnsupportedOperationException before anything is sent.
        if (registerInfo == null) {
            throw new UnsupportedOperationException("注册信息是必须的");
        }

        if (StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
            throw new UnsupportedOperationException("设备imei是必须的");
        }

        if (StringUtil.isNullOrEmpty(gwID)) {
            throw new UnsupportedOperationException("网关ID是必须的");
        }
        if (StringUtil.isNullOrEmpty(gwPassword)) {
            throw new UnsupportedOperationException("网关密码是必须的");
        }
        JSONObject gatewayJson = connectGateway(gwID, gwPassword, registerInfo);
        if (gatewayJson != null) {
            GatewayInfo gatewayInfo = new GatewayInfo(gatewayJson);
            configuration.put("KEY_GATEWAYINFO", gatewayInfo);
            // The reply's data field is parsed as the login status and returned to the caller.
            int status = StringUtil.toInteger(gatewayInfo.getData());
            // Done after the status is parsed and overwrites the info's server IP with the current
            // host; the reply's own gwSerIP is still read from the raw JSON below.
            gatewayInfo.setGwSerIP(this.currentHost);

            if (14 == status) {
                // Only status 14 copies the reply's gwSerIP into the configuration under
                // KEY_OTHER_IP.
                configuration.put("KEY_OTHER_IP", gatewayJson.getString("gwSerIP"));
            }
            // The heartbeat starts only after a gateway reply, not at connect, and runs whatever
            // status the gateway returned.
            startSendHeartMsg();
            return status;
        } else {
            return -1;
        }
    }

    @Override
    public String getAppID() {
        // registerInfo must already be set.
        return registerInfo.getAppID();
    }
}
