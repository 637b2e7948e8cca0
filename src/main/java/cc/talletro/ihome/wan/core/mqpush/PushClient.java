/*
 * Singleton that keeps one push subscription per app. It derives a topic from the registered app
 * ID, opens a fresh MQPushConnection to the test or production push server, subscribes to that
 * topic and to a public one, and forwards every payload to the PushMessageReceiveListener. The
 * register info and the listener must be set before registerPushTopic is called. A scheduled task
 * runs every period seconds and reconnects when the connection has dropped. Registering the same
 * topic again does nothing; a new topic first closes the old connection and its scheduled check.
 */
package cc.talletro.ihome.wan.core.mqpush;

import cc.talletro.ihome.wan.entity.MqttConnectionInfo;
import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;
import cc.talletro.ihome.wan.util.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class PushClient {
    private static final String TALLETRO_PUSH_USER = "<PUSH_USER>";
    private static final String TALLETRO_PUSH_PASSWORD = "<PUSH_PASSWORD>";
    private static final int TALLETRO_PUSH_QOS = 1;
    private static String MQTT_PUSH_SERVER_ADDR_D = "mqtt-push.example";
    private static int MQTT_PUSH_SERVER_PORT_D = 52180;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PushClient instance = null;
    /**
     * Static and replaced by each connectPushServer call; it is set to null when a connect attempt
     * fails.
     */
    private static MQPushConnection pushConnection;
    private String topic = null;
    /**
     * Seconds between connection checks. It is read only when registerPushTopic schedules the
     * task, so a change affects later registrations only.
     */
    private int peroid = 30;
    private boolean isTestnMode = false;
    private RegisterInfo registerInfo;
    private PushMessageReceiveListener pushMessageReceiveListener;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With a null connection the check does nothing except log.
            if (pushConnection != null && !pushConnection.isConnected()) {
                pushConnection.reconnect();
                Logger.error("===pushServerConnect===" + false);
            } else {
                Logger.error("===pushServerConnect===" + true);
            }
        }
    };

    private PushClient() {
        pushConnection = new MQPushConnection();
    }

    public static PushClient getInstance() {
        if (instance == null)
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        return instance;
    }

    public void registerPushTopic() {
        String pushTopic = generateTopic();
        // Needs registerInfo to be set; with no app ID there is no topic, so registration stops
        // here.
        if (StringUtil.isNullOrEmpty(pushTopic)) return;
        if (pushTopic.equals(topic)) return;

        closeCurrentPushTopicConnection();

        if (isTestnMode) {
            // Writes the static address; it is set back to the production server when test mode
            // is off.
            MQTT_PUSH_SERVER_ADDR_D = "mqtt-push-test.example";
            MQTT_PUSH_SERVER_PORT_D = 52180;
        } else {
            MQTT_PUSH_SERVER_ADDR_D = "mqtt-push.example";
            MQTT_PUSH_SERVER_PORT_D = 52180;
        }
        // The topic is recorded only after a successful connect, so a failed attempt is tried
        // again on the next call.
        if (connectPushServer(pushTopic)) topic = pushTopic;
        else return;
        pushConnection.subscribe(pushTopic);
        Logger.error("===pushTopic===" + pushTopic);
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        // An initial delay of 0 runs the first check at once.
        taskExecutor.addScheduled(runnable, 0, peroid, TimeUnit.SECONDS);
    }

    private boolean connectPushServer(String pushTopic) {
        pushConnection = new MQPushConnection();
        MqttConnectionInfo info = new MqttConnectionInfo();
        info.user = PushClient.TALLETRO_PUSH_USER;
        info.passwd = PushClient.TALLETRO_PUSH_PASSWORD;
        info.qos = PushClient.TALLETRO_PUSH_QOS;
        pushConnection.setConnectionInfo(info);
        pushConnection.setRegisterInfo(registerInfo, pushTopic);
        // Any non-zero result from connect is treated as failure.
        if (pushConnection.connect(MQTT_PUSH_SERVER_ADDR_D, MQTT_PUSH_SERVER_PORT_D) != 0) {
            Logger.error("===pushservice===" + "Can't connect push server:" + MQTT_PUSH_SERVER_ADDR_D
                    + ". Can't receive push message.");
            pushConnection = null;
            return false;//MQTT推送错误
        }

        pushConnection.setIPushConnectCallBack(new MQPushConnection.IPushConnectCallBack() {

            @Override
            public void postExec(String mqttMessageStr) {
                pushMessageReceiveListener.onPushMessageArrive(mqttMessageStr);
            }
        });

        // The public topic is subscribed on every new connection, in addition to the app topic.
        pushConnection.subscribe("WLPush/Public");
        return true;
    }

    private String generateTopic() {
        // For example, app ID "42" gives the topic "WLPush/AppID/42"; a null or empty app ID gives
        // null.
        String appID = registerInfo.getAppID();
        String pushTopic = null;
        if (appID != null && !appID.equals("")) {
            pushTopic = "WLPush/AppID/" + appID;
            Logger.info("===generateTopic===" + "WLPush/AppID/" + appID);
        }
        return pushTopic;
    }


    public boolean isPushClientConnected() {
        return pushConnection.isConnected();
    }

    public void PushClientReconnect() {
        pushConnection.reconnect();
    }

    //注销推送的连接，保持单TOPIC连接
    private void closeCurrentPushTopicConnection() {
        if (pushConnection != null) {
            // Close failures are ignored so that the scheduled check is still removed.
            try {
                pushConnection.close();
            } catch (Exception ex) {
            }
        }
        // remove Schedule task
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.removeScheduled(runnable);
    }


    public void closePushConnection() {
        if (pushConnection != null) {
            try {
                pushConnection.close();
            } catch (Exception ex) {

            }
        }
        // remove Schedule task
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.removeScheduled(runnable);
        // Clearing the instance makes the next getInstance build a new client, and its constructor
        // replaces the static connection.
        instance = null;
    }

    public void setTestMode(boolean isTestMode) {
        // Takes effect on the next registerPushTopic that changes the topic, which chooses the
        // server then.
        isTestnMode = isTestMode;
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    public void setCheckPushServerPeroid(int peroid) {
        // Used only when registerPushTopic next schedules the check.
        this.peroid = peroid;
    }

    public interface PushMessageReceiveListener {
        void onPushMessageArrive(String mqttMessageStr);
    }

    public void setPushMessageReceiveListener(PushMessageReceiveListener pushMessageReceiveListener) {
        this.pushMessageReceiveListener = pushMessageReceiveListener;
    }
}
