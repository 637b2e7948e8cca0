/*
 * Publishes an MQTTConnection's outgoing packets on a background thread. addPacket puts a packet
 * in a queue and releases a semaphore permit. run waits on the semaphore and then drains the whole
 * queue, publishing each ACTION_WRITE packet to the request topic built from the configuration for
 * that packet's connection ID. shutdown interrupts the thread; an interrupt during acquire throws,
 * which ends run.
 */
package cc.talletro.ihome.wan.core.mqtt;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class WriterThread extends Thread {
    private LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
    /**
     * Starts with one permit, so the first pass runs at once and finds an empty queue. Each
     * addPacket adds a permit, and spare permits only cause empty passes.
     */
    private Semaphore semaphore = new Semaphore(1);

    private MQTTConnection connection;
    private MqttAsyncClient client;

    public WriterThread(MQTTConnection connection, MqttAsyncClient client) {
        this.connection = connection;
        this.client = client;
    }

    @Override
    public void run() {
        try {

            while (!isInterrupted()) {
                semaphore.acquire();
                while (!queue.isEmpty()) {
                    Packet packet = queue.poll();
                    // Packets dequeued while the connection is down are dropped, not put back.
                    if (packet != null && packet.getJsonObject() != null && connection.isConnected()) {
                        String connectionID = packet.getConnectionID();
                        Configuration conf = connection.getConfiguration(connectionID);
                        String topic = connection.getPublishGatewayRequestTopic(conf);
                        String action = packet.getAction();
                        JSONObject obj = packet.getJsonObject();
                        // Read packets and packets without a topic are silently skipped.
                        if (!StringUtil.isNullOrEmpty(topic) && "ACTION_WRITE".equals(action) && obj != null) {
                            publish(topic, obj);
                        }
                    }
                }

            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            Logger.debug("writethread: stop Thread");
        }
    }

    private void publish(String topic, JSONObject obj) {
        try {
            MqttMessage message = new MqttMessage();
            // String.getBytes uses the platform default charset.
            message.setPayload(connection.encode(obj.toString()).getBytes());
            message.setQos(connection.getConnectionInfo().qos);
            // Publishing is asynchronous and the delivery token is not waited on; failures are
            // only logged.
            client.publish(topic, message);
            Logger.debug("publish->" + topic + ":" + obj.toString());
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public void initWriter(Connection connection) {

    }

    public void addPacket(Packet packet) {
        this.queue.offer(packet);
        semaphore.release();
    }

    public void startup() {
        start();
    }

    public void shutdown() {
        this.interrupt();
    }

}
