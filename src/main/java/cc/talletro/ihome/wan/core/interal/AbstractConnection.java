/*
 * Holds the listener, collector and configuration bookkeeping that concrete connections share, and
 * leaves only sendPacket to subclasses. Incoming packets go to firePacketCollector, which records
 * the receive time and offers each packet to every registered PacketCollector. sendPacketCallBack
 * builds on this to turn a one-way send into a blocking request-reply: it registers a collector
 * for the request's cmd, sends, and waits up to ten seconds. Connection events go out to every
 * ConnectionListener, and on a disconnect the listeners also receive the stored configurations as
 * a list.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Configuration;
import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.ConnectionListener;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.core.PacketListener;
import cc.talletro.ihome.wan.util.CollectionsUtil;
import cc.talletro.ihome.wan.util.Logger;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractConnection implements Connection {

    /**
     * A copy-on-write list, so listeners can be added or removed while firePacketProcessed is
     * iterating.
     */
    protected List<PacketListener> packetListeners = new CopyOnWriteArrayList<PacketListener>();

    protected List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

    /**
     * Holds one collector for each sendPacketCallBack call still in flight; that call's finally
     * block removes it again.
     */
    protected CopyOnWriteArrayList<PacketCollector> packetCollectors = new CopyOnWriteArrayList<PacketCollector>();

    protected volatile boolean isFirstConnect = true;

    protected String currentHost;

    protected int currentPort;

    /**
     * Keyed by each configuration's KEY_CONNECTION_ID value.
     */
    protected Map<String, Configuration> configurationMap = new ConcurrentHashMap<>();

    /**
     * Epoch milliseconds of the last packet passed to firePacketCollector, or 0 until the first
     * one arrives.
     */
    private long lastTimeStampWhenRevMsg = 0;

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        this.connectionListeners.add(connectionListener);
    }

    @Override
    public void removeConnectionListener(ConnectionListener connectionListener) {
        this.connectionListeners.remove(connectionListener);
    }

    @Override
    public void addPacketListener(PacketListener packetListener) {
        this.packetListeners.add(packetListener);
    }

    @Override
    public void removePacketListener(PacketListener packetListener) {
        this.packetListeners.remove(packetListener);
    }


    @Override
    public   void fireConnected(){
        for (ConnectionListener connectioinListener : connectionListeners) {
            connectioinListener.connected();
        }
    }

    @Override
    public   void fireDisconnected(int reason) {
        for (ConnectionListener connectioinListener : connectionListeners) {
            // The configurations are converted to a list by CollectionsUtil for each listener
            // call.
            connectioinListener.disconnected(reason,CollectionsUtil.mapConvertToList(configurationMap));
        }
    }

    @Override
    public void firePacketProcessed(Packet packet) {
        for (final PacketListener packetListener : this.packetListeners) {
            packetListener.processPacket(packet);
        }
    }

    public long getLastTimeStampWhenRevMsg() {
        return lastTimeStampWhenRevMsg;
    }

    @Override
    public boolean firePacketCollector(Packet packet) {
        // The time is stamped before dispatch, so a packet that no collector accepts still counts
        // as received.
        lastTimeStampWhenRevMsg =new Date().getTime();
        boolean result=false;
        // Every collector sees the packet, even after an earlier one has accepted it; the result
        // is true if any collector accepted.
        for (final PacketCollector collector : this.packetCollectors) {
            boolean isAccept=collector.processPacket(packet);
            if(isAccept) result=true;
        }
        return result;
    }

    @Override
    public Packet sendPacketCallBack(Packet packet) {
        // A disconnected connection returns null, the same value a timeout gives.
        if(!isConnected()){
            return null;
        }

        JSONObject json = packet.getJsonObject();
        //是否包含 cmd 字段
        if(json == null || !json.containsKey("cmd")){
            throw new IllegalArgumentException("Packet 设置不正确");
        }

        // The filter is built from the request's JSON, so the collector takes only the matching
        // reply rather than any packet.
        PacketCmdFilter packetCmdFilter =new PacketCmdFilter(json);
        PacketCollector collector = new PacketCollector(packetCmdFilter);
        // The collector is registered before sending, so a reply that arrives before the wait
        // starts is still caught.
        packetCollectors.add(collector);
        Packet response = null;
        try {
            sendPacket(packet);
            // 10秒超时
            response = collector.pollResult(10 * 1000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the response stays null.
            Thread.currentThread().interrupt();
        }catch (Exception e){
            // Any other failure during send or wait is logged and gives a null response.
            Logger.error(e);
        } finally {
            // Runs on every path, so a finished request's collector cannot swallow later packets.
            packetCollectors.remove(collector);
        }
        return response;
    }

    @Override public String getHost() {
        return currentHost;
    }

    @Override public void setHost(String host) {
        currentHost = host;
    }

    @Override public int getPort() {
        return currentPort;
    }

    @Override public void setPort(int port) {
        currentPort = port;
    }

    @Override public void putConfiguration(Configuration configuration) {
        // A second configuration with the same connection id replaces the first.
        String connectonId = configuration.getString("KEY_CONNECTION_ID");
        configurationMap.put(connectonId, configuration);
    }

    @Override public Configuration getConfiguration(String cid) {
        return configurationMap.get(cid);
    }

    @Override public void removeConfiguration(String cid) {
        configurationMap.remove(cid);
    }

    @Override public boolean containsConfiguration(String cid) {
        return configurationMap.containsKey(cid);
    }

    @Override public int configurationSize() {
        return configurationMap.size();
    }

    public Map<String, Configuration> getConfigurationMap() {
        return configurationMap;
    }

    public void setConfigurationMap(Map<String, Configuration> configurationMap) {
        // Replaces the map outright, so the caller's map instance is the one used from then on.
        this.configurationMap = configurationMap;
    }

    @Override
    public abstract void sendPacket(Packet packet);
}
