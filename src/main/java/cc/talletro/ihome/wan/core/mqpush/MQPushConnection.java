/*
 * MQTT connection for push messages. It connects with options built from connection info that must
 * be set first, decodes each received payload as UTF-8 and hands it to a single callback. The
 * no-argument connect uses the class's default push server. Login does nothing and returns 0, and
 * a fixed client ID is used when none has been set.
 */
package cc.talletro.ihome.wan.core.mqpush;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.mqtt.MQTTConnection;
import cc.talletro.ihome.wan.util.Logger;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQPushConnection extends MQTTConnection {

    private static String MQTT_PUSH_SERVER_ADDR_D = "mqtt-push.example";
    private static int MQTT_PUSH_SERVER_PORT_D = 52180;

    private IPushConnectCallBack mIPushConnectCallBack;

    public interface IPushConnectCallBack {
        void postExec(String mqttMessageStr);
    }

    public synchronized int connect() {
        return connect(MQTT_PUSH_SERVER_ADDR_D, MQTT_PUSH_SERVER_PORT_D);
    }

    @Override
    public synchronized int connect(String host, int port) {
        // If already connected, this returns 0 without touching the host, port or options.
        if (isConnected()) {
            return 0;
        }
        currentHost = host;
        currentPort = port;
        options = new MqttConnectOptions();
        // setConnectionInfo must be called before connect; without it the call throws after the
        // options object has been created.
        if (connectionInfo == null) {
            throw new UnsupportedOperationException("MQTTConnection info 必须的");
        }
        options.setPassword(connectionInfo.passwd.toCharArray());
        options.setUserName(connectionInfo.user);
        options.setKeepAliveInterval(10);
        // A non-clean session asks the broker to keep subscriptions and queued QoS 1 or 2 messages
        // across reconnects.
        options.setCleanSession(false);
        // Keep-alive is 10 seconds and the connect timeout is 6 seconds.
        options.setConnectionTimeout(6);
        // 0 only when runConnect left the client connected, otherwise -1.
        runConnect();

        return isConnected() ? 0 : -1;
    }

    @Override
    public int login(Configuration configuration) {
        return 0;
    }

    @Override
    public String getClientID() {
        if (clientID == null) {
           clientID="push test";
        }
        return clientID;
    }

    @Override
    protected void processReceiveMessage(String topic, MqttMessage message) throws UnsupportedEncodingException {
        String mqttMessageStr = new String(message.getPayload(), "utf-8");
        Logger.debug("----------->receive"+topic+":"+mqttMessageStr);
        // setIPushConnectCallBack must be called before any message arrives.
        mIPushConnectCallBack.postExec(mqttMessageStr);
    }

    public void setIPushConnectCallBack(IPushConnectCallBack iPushConnectCallBack) {
        this.mIPushConnectCallBack = iPushConnectCallBack;
    }
}
