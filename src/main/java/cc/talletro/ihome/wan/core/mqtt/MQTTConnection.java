/*
 * Maintains a device's link to an MQTT broker through a Paho MqttAsyncClient, with a client ID
 * made by hashing the registered app ID. connect checks the registration data, builds the connect
 * options and hands off to runConnect. runConnect creates the client, waits for the broker, starts
 * a WriterThread for outgoing packets and fires the connected event. Incoming messages are parsed
 * as JSON into ACTION_READ packets and offered first to packet collectors, then to listeners.
 * login subscribes to the gateway's data topic, and the writer publishes to its request topic.
 * close discards the client and writer, so the next connect starts from scratch.
 */
package cc.talletro.ihome.wan.core.mqtt;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.ConnectionListener;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.interal.AbstractConnection;
import cc.talletro.ihome.wan.core.interal.PacketCmdFilter;
import cc.talletro.ihome.wan.core.interal.PacketCollector;
import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.MD5Util;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTConnection extends AbstractConnection {


    public static final String KEY_PARAMETER_TOPIC = "KEY_PARAMETER_TOPIC";
    /**
     * Values are in milliseconds; REQUEST_TIMEOUT bounds the broker connect wait and the reply
     * wait in sendPacketResponse.
     */
    public static final int REQUEST_TIMEOUT = 1000 * 10;
    /**
     * Divided by 1000 before being passed to Paho, which takes seconds, so 6000 becomes a 6 s
     * connection timeout.
     */
    public static final int CONNECT_TIMEOUT = 6000;
    /**
     * 10000 / 1000 gives a 10 s keep-alive interval on the connect options.
     */
    public static final int KEEPALIVEINTERVAL_TIME = 10000;
    public static final String PROTOCOL_TCP = "tcp://";
    /**
     * Stays null until one of the setRegisterInfo overloads runs, and runConnect passes it to the
     * client unchanged.
     */
    protected String clientID = null;
    /**
     * Starts non-null, but setConnectionInfo can replace it with null, which connect then rejects.
     */
    protected MqttConnectionInfo connectionInfo = new MqttConnectionInfo();
    protected MqttConnectOptions options;
    private MqttAsyncClient client;
    private WriterThread writerThread;
    private RegisterInfo registerInfo;
    private String clientInfo;

    public MqttAsyncClient getClient() {
        return client;
    }

    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setRegisterInfo(RegisterInfo registerInfo, String clientInfo) {
        this.registerInfo = registerInfo;
        this.clientInfo = clientInfo;
        // The app ID and clientInfo are joined before hashing, so the same app with different
        // client info gets a different broker client ID. Call this before connect, because
        // runConnect reads the ID.
        clientID = MD5Util.encrypt(this.registerInfo.getAppID() + this.clientInfo);
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
        // Hashes only the app ID and leaves any earlier clientInfo in place.
        clientID = MD5Util.encrypt(registerInfo.getAppID());
    }

    public void setConnectionInfo(MqttConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    @Override
    public synchronized int connect(String host, int port) {
        // An open link returns 0 early, so the host and port passed in are ignored until close has
        // run.
        if (isConnected()) {
            return 0;
        }
        this.currentHost = host;
        this.currentPort = port;
        options = new MqttConnectOptions();

        if (connectionInfo == null) {
            throw new UnsupportedOperationException("MQTTConnection info 必须的");
        }

        if (registerInfo == null || StringUtil.isNullOrEmpty(registerInfo.getDeviceId())) {
            throw new UnsupportedOperationException("设备imei必须的");
        }

        // connectionInfo.passwd and user must be set; a null password fails here before any
        // network activity.
        options.setPassword(connectionInfo.passwd.toCharArray());
        options.setUserName(connectionInfo.user);
        options.setKeepAliveInterval(KEEPALIVEINTERVAL_TIME / 1000);
        // With a persistent session the broker keeps this client ID's subscriptions and queued
        // QoS>0 messages across reconnects.
        options.setCleanSession(false);
        options.setConnectionTimeout(CONNECT_TIMEOUT / 1000);
        runConnect();
        // runConnect swallows its own errors, so success is judged only by whether the client
        // ended up connected.
        return isConnected() ? 0 : -1;
    }

    public String getClientID() {
        return clientID;
    }

    private String getProtocal() {
        // An empty or null protocol falls back to the plain TCP prefix.
        if (!StringUtil.isNullOrEmpty(connectionInfo.protocol)) {
            return connectionInfo.protocol;
        }
        return PROTOCOL_TCP;
    }

    protected void runConnect() {
        try {
            // A non-null client means a link already exists and nothing is done; close resets the
            // field so reconnect can rebuild.
            if (client == null) {
                String u = getProtocal() + currentHost + ":" + currentPort;
                Logger.debug("connect:" + u + "/clientID=" + getClientID());
                client = new MqttAsyncClient(u, getClientID(), null);
                client.setCallback(new MqttCallback() {
                    @Override
                    public void messageArrived(String tp, MqttMessage message) throws Exception {
                        try {
                            processReceiveMessage(tp, message);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        Logger.error("message send messagelosted");
                        // Closes first, and the overridden fireDisconnected closes again; close
                        // tolerates an already-null client.
                        close();
                        fireDisconnected(2);
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }

                });
                IMqttToken token = client.connect(options);
                // Throws if the broker has not answered within REQUEST_TIMEOUT; the catch below
                // then reports disconnect -1.
                token.waitForCompletion(REQUEST_TIMEOUT);
                // The writer exists only after a successful connect, so sendPacket depends on
                // connect having succeeded.
                writerThread = new WriterThread(this, client);
                writerThread.startup();
                fireConnected();
            }
        } catch (Exception e) {
            Logger.error(e);
            // The overridden fireDisconnected closes the half-built client, so the field is null
            // again and a later connect can retry.
            fireDisconnected(-1);
        }
    }

    protected void processReceiveMessage(String topic, MqttMessage message)
            throws UnsupportedEncodingException {
        // The payload must be UTF-8 JSON; a parse failure propagates to messageArrived, which logs
        // it and drops the message.
        String json = new String(message.getPayload(), "utf-8");
        Logger.debug("receive<--" + topic + ":" + json);
        Packet packet = new Packet("ACTION_READ", JSON.parseObject(json));
        // A packet claimed by any collector is not passed on to the processed-packet listeners.
        if (!firePacketCollector(packet)) {
            firePacketProcessed(packet);
        }

    }

    @Override
    public void fireDisconnected(int reason) {
        // Tears the client down before notifying, so listeners see isConnected() as false and may
        // reconnect right away.
        close();
        super.fireDisconnected(reason);
    }

    @Override
    public synchronized void close() {
        // Disconnect errors are ignored so that the writer and the client still get shut down. The
        // finally block always clears both fields.
        try {
            Logger.debug("close client");
            if (client != null) {
                try {
                    client.disconnect();
                } catch (Exception e) {
                }
            }

            if (writerThread != null) {
                writerThread.shutdown();
            }
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
        } finally {
            client = null;
            writerThread = null;

        }
    }

    @Override
    public boolean isConnected() {
        // A local copy keeps a concurrent close from nulling the field between the check and the
        // call.
        MqttAsyncClient client = this.client;
        if (client != null) {
            return client.isConnected();
        }
        return false;
    }

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.add(connectionListener);
    }

    @Override
    public void removeConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
    }

    @Override
    public String getHost() {
        return currentHost;
    }

    @Override
    public void setHost(String host) {
        currentHost = host;
    }

    @Override
    public int getPort() {
        return currentPort;
    }

    @Override
    public void setPort(int port) {
        currentPort = port;
    }

    @Override
    public void sendPacket(Packet packet) {
        writerThread.addPacket(packet);
    }

    /**
     * The collector is registered before the send so a fast reply cannot arrive unmatched. It
     * filters replies using the request's JSON and is removed once pollResult has waited up to
     * REQUEST_TIMEOUT.
     */
    public Packet sendPacketResponse(Packet packet) throws InterruptedException {
        PacketCollector collector = new PacketCollector(new PacketCmdFilter(packet.getJsonObject()));
        addPacketCollector(collector);
        sendPacket(packet);
        Packet res = collector.pollResult(REQUEST_TIMEOUT);
        removePacketCollector(collector);
        return res;
    }

    public void subscribe(String topic) {
        try {
            Logger.debug("监听(" + topic + ")成功");
            // Blocks until the broker acknowledges the subscription at the configured QoS;
            // failures are only logged.
            client.subscribe(topic, connectionInfo.qos).waitForCompletion();
        } catch (Exception e) {
            Logger.error("sub error :" + e.getMessage());
        }
    }

    public void unsubscribe(String topic) throws MqttException {
        MqttAsyncClient client = this.client;
        if (client != null) {
            // When no client exists this does nothing, with no error.
            client.unsubscribe(topic);
        }
    }

    public void addPacketCollector(PacketCollector collector) {
        packetCollectors.add(collector);
    }

    public void removePacketCollector(PacketCollector collector) {
        packetCollectors.remove(collector);
    }

    @Override
    public boolean firePacketCollector(Packet packet) {
        boolean res = false;
        // Every collector sees the packet, not just the first match; the result is true if at
        // least one accepted it.
        for (PacketCollector collector : packetCollectors) {
            if (collector.processPacket(packet)) {
                res = true;
            }
        }
        return res;
    }

    public WriterThread getWriterThread() {
        return writerThread;
    }

    @Override
    public synchronized void reconnect() {
        // Reuses the host, port and options from the last connect, so connect must have run at
        // least once.
        close();
        runConnect();
    }

    public MqttConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    private String getSubscriberGatewayResponseTopic(Configuration configuration) {
        String connectionID = configuration.getString("KEY_MQTT_TOPIC_CONNECTION_ID");
        // For connection ID "gw01" this is "Device/gw01/data"; the matching request topic below is
        // "Device/gw01/request".
        return "Device/" + connectionID + "/data";
    }

    public String getPublishGatewayRequestTopic(Configuration configuration) {
        String connectionID = configuration.getString("KEY_MQTT_TOPIC_CONNECTION_ID");
        return "Device/" + connectionID + "/request";
    }

    @Override
    public int login(Configuration configuration) {
        // Only subscribes; subscribe swallows errors, so this always reports 0.
        subscribe(getSubscriberGatewayResponseTopic(configuration));
        return 0;
    }

    @Override
    public String getAppID() {
        return registerInfo.getAppID();
    }

    @Override
    public String decode(String content) {
        // MQTT payloads are plain JSON, so decoding and encoding are identity functions.
        return content;
    }

    @Override
    public String encode(String content) {
        return content;
    }
}
